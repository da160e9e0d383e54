package com.telmezo.android.radio.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp

import com.telmezo.android.R
import com.telmezo.android.radio.image.FullwidthImage
import com.telmezo.android.radio.ui.tokens.DimensionTokens

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import kotlin.math.absoluteValue

/**
 * A horizontal media carousel with a Material 3 design.
 *
 * @param modifier The modifier to be applied to the carousel.
 * @param items The items to display in the carousel
 * @param state The pager state
 * @param placeholderId The placeholder image to show while the image is loading
 * @param onPageClicked Callback to run when a page is clicked
 * @param onPageSettled Callback to run when a page is settled
 * @param onMoreInfoClicked Callback to run when the more info button is clicked
 * @param backgroundColor The background color for the carousel
 * @param contentPadding The content padding
 * @param pageSpacing The spacing between the page
 */
@Composable
fun MediaCarousel(
        modifier: Modifier = Modifier,
        items: List<MediaCarouselItem>,
        state: PagerState = rememberPagerState(pageCount = { items.size }),
        placeholderId: Int = R.drawable.player_placeholder_320dp,
        onPageClicked: (Int) -> Unit = {},
        onPageSettled: (Int) -> Unit = {},
        onMoreInfoClicked: (Int) -> Unit = {},
        backgroundColor: Color = Color.Transparent,
        contentPadding: PaddingValues = PaddingValues(horizontal = 60.dp),
        pageSpacing: Dp = DimensionTokens.large) {
    // This scope follows the composition, so a scroll animation in progress is cancelled when the
    // carousel leaves it.
    val coroutineScope = rememberCoroutineScope()

    // Run the callback each time a carousel page has been settled
    LaunchedEffect(state) {
        // snapshotFlow emits the current settledPage when collection starts, so onPageSettled also
        // runs once for the initial page. distinctUntilChanged drops repeated values.
        snapshotFlow { state.settledPage }
                .distinctUntilChanged()
                .collect { actualSettledPage -> onPageSettled(actualSettledPage) }
    }

    Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top) {
                Box(contentAlignment = Alignment.TopStart) {
                    HorizontalPager(
                            state = state,
                            contentPadding = contentPadding,
                            pageSpacing = pageSpacing) { page ->
                                val item = items.getOrNull(page)

                                // A caller-supplied state may report more pages than there are
                                // items. getOrNull then returns null and the page stays empty
                                // instead of throwing.
                                if (item !== null) {
                                    // The transition wraps both the image and the info button, so
                                    // they scale and fade together. TopEnd places the button over
                                    // the image's top-right corner.
                                    Box(
                                            modifier = Modifier.carouselTransition(page, state),
                                            contentAlignment = Alignment.TopEnd) {
                                        FullwidthImage(
                                                url = item.imageUrl,
                                                contentDescription = item.contentDescription,
                                                placeholder = placeholderId,
                                                modifier =
                                                        Modifier.fillMaxWidth()
                                                                .background(backgroundColor)
                                                                .clickable(
                                                                        onClick = {
                                                                            onPageClicked(page)
                                                                            if (page !=
                                                                                            state
                                                                                                    .settledPage) {
                                                                                // Tapping a side page animates it to the center.
                                                                                // Tapping the settled page only runs onPageClicked,
                                                                                // which always runs before any scroll starts.
                                                                                coroutineScope
                                                                                        .launch {
                                                                                            state.animateScrollToPage(
                                                                                                    page)
                                                                                        }
                                                                            }
                                                                        }))

                                        // The callback receives the page index, not the item.
                                        IconButton(
                                                onClick = { onMoreInfoClicked(page) },
                                        ) {
                                            Icon(
                                                    imageVector = Icons.Filled.Info,
                                                    contentDescription =
                                                            stringResource(
                                                                    R.string
                                                                            .about_player_button_title),
                                                    tint = Color.White)
                                        }
                                    }
                                }
                            }
                }
            }
}

/**
 * Apply a carousel transition to a Modifier.
 *
 * @param page The page the transition should be applied
 * @param pagerState The PagerState holding the state of the Pager
 */
fun Modifier.carouselTransition(page: Int, pagerState: PagerState): Modifier {
    // The lambda form of graphicsLayer reads the pager state while drawing the layer, so scrolling
    // updates the scale without recomposing the page.
    return graphicsLayer {
        // Distance of this page from the current scroll position, in pages. With currentPage 2,
        // offset fraction 0.25 and page 3, it is |(2 - 3) + 0.25| = 0.75, so the fraction is 0.25
        // and the scale is 0.8 + 0.2 * 0.25 = 0.85. Pages one or more pages away stay at 0.8.
        val pageOffset =
                ((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction).absoluteValue
        // Change the scale of the element based on the current page offset
        lerp(
                        start = 0.8f,
                        stop = 1f,
                        // we use coerceIn to clamp the fraction between 0 and 1
                        fraction = 1f - pageOffset.coerceIn(0f, 1f)
                )
                .also { scale ->
                    // Set the x and y scale to the same value so that we get an uniform scale.
                    scaleX = scale
                    scaleY = scale
                    // Alpha reuses the scale value, so pages away from the center fade to 0.8
                    // opacity and never lower.
                    alpha = scale
                }
    }
}
