/*
 * Draws the player screen: a swipeable carousel of the queued episodes' artwork, the playing
 * episode's title and show name, and a row of like, chat, listen-later and download actions. State
 * flows one way from viewModel.uiState, which is collected with lifecycle awareness. User input
 * flows back through the view model's handlers, most of which receive the hosting activity. A
 * separate uiActions stream lets the view model tell the pager to scroll to the playing episode.
 * The pager's current page also picks the episode that the info bottom sheet shows.
 */
package com.telmezo.android.radio.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubble
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.episode.EpisodeDownloadIconButton
import com.telmezo.android.radio.player.info.PlayerEpisodeInfoView
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.MediaCarousel
import com.telmezo.android.radio.ui.views.MediaCarouselItem
import com.telmezo.data.util.FormatUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * By default the view model comes from PlayerCarouselViewModelFactory, which is given the
 * LocalInspectionMode flag; that flag is true when the composable runs in a preview.
 */
@Composable
fun PlayerCarouselView(
    modifier: Modifier = Modifier,
    viewModel: PlayerCarouselViewModel = viewModel(
        factory = PlayerCarouselViewModelFactory(LocalInspectionMode.current),
    ),
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // This is null when the lifecycle owner is not a BaseActivity, and each handler below receives
    // it unchanged.
    val activity = LocalLifecycleOwner.current as? BaseActivity
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val coroutineScope = rememberCoroutineScope()

    // initialPage is read only when the pager state is first remembered, so later changes to the
    // playing index reach the pager only through ScrollToSelectedPage. With no playing index the
    // pager starts at page 0. The page-count lambda is read again as uiState changes, so the page
    // count follows the queue length.
    val pagerState = rememberPagerState(
        initialPage = viewModel.indexOfCurrentlyPlayingEpisode ?: 0,
    ) {
        uiState.episodeQueue.size
    }
    // remember keeps this flag across recompositions but not across a configuration change.
    var showInfoModal by remember { mutableStateOf(false) }

    // Scroll the carousel to the playing episode whenever the view model asks for it
    LaunchedEffect(lifecycleOwner) {
        // Collection starts each time the lifecycle reaches CREATED and is cancelled when it drops
        // below that state.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            viewModel.uiActions.collectLatest { action ->
                when (action) {
                    PlayerCarouselUIAction.ScrollToSelectedPage -> {
                        // The scroll runs in the composition's scope, not in the collector. A
                        // newer action arriving through collectLatest, or the lifecycle dropping,
                        // does not cancel a scroll already in progress; leaving composition does.
                        coroutineScope.launch {
                            // The index is read when the scroll runs, not when the action was
                            // emitted. A null index means no scroll.
                            viewModel.indexOfCurrentlyPlayingEpisode?.let { index ->
                                pagerState.animateScrollToPage(index)
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(space = DimensionTokens.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Together with the spacer after the carousel, this splits the spare height evenly, so the
        // carousel or the empty text sits centred above the title block.
        Spacer(modifier = Modifier.weight(1f))

        // The carousel is shown when either condition holds. With a playing episode but an empty
        // queue, it gets an empty item list.
        if (uiState.currentlyPlayingEpisode != null || uiState.episodeQueue.isNotEmpty()) {
            // Items are mapped in queue order, so a carousel index equals a position in
            // episodeQueue. Both a tap and a settled swipe report that index to the same handler.
            MediaCarousel(
                items = uiState.episodeQueue.map { episode -> MediaCarouselItem(images = episode.imageOriginalUrl) },
                carouselState = pagerState,
                onItemClick = { viewModel.onEpisodeItemSelected(it) },
                onItemScrollFinish = { viewModel.onEpisodeItemSelected(it) },
                onInfoClick = { showInfoModal = true },
            )
        } else {
            // The empty-state text comes from the view model, which is given the activity that may
            // be null.
            Text(
                text = viewModel.getEmptyContainerText(activity),
                color = ColorTokens.coreNeutral400,
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // When nothing is playing the title is an empty string. With minLines and maxLines both
        // set to 2, the block always takes two lines, so the action row does not shift for short,
        // long or missing titles.
        val title = uiState.currentlyPlayingEpisode?.title ?: ""
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = DimensionTokens.large),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2
        )

        // Kotlin's uppercase() does not depend on the device locale. A missing show gives an
        // empty, two-line-high block.
        val showTitle = (uiState.currentlyPlayingEpisode?.show?.title ?: "").uppercase()
        Text(
            text = showTitle,
            modifier = Modifier
                .padding(horizontal = DimensionTokens.large)
                .clickable {
                    viewModel.onEpisodeShowClick(activity)
                },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = MaterialTheme.typography.titleMedium,
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // When ep is null, both icons use the neutral tint, the counts are blank and the
            // download button is left out.
            val ep = uiState.currentlyPlayingEpisode
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                IconButton(
                    onClick = { viewModel.onLikeClick(activity) },
                    modifier = Modifier.testTag("likeButton"),
                ) {
                    Icon(
                        imageVector = Icons.Default.Favorite,
                        contentDescription = null,
                        tint = if (ep?.isLiked == true) MaterialTheme.colorScheme.secondary
                        else ColorTokens.coreNeutral50,
                    )
                }
                // A null or zero count shows an empty string rather than "0". Only positive counts
                // go through formatNumberShort.
                Text(ep?.likesCount?.takeIf { it > 0 }?.let { FormatUtil.formatNumberShort(it) } ?: "")
            }
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                IconButton(
                    onClick = { viewModel.onChatClick(activity) },
                    modifier = Modifier.testTag("chatButton"),
                ) {
                    Box(contentAlignment = Alignment.TopEnd) {
                        Icon(Icons.Default.ChatBubble, contentDescription = null)
                        // The unread dot is drawn in the TopEnd corner of the Box, over the bubble
                        // icon.
                        if (uiState.hasUnreadMessages) {
                            Box(
                                modifier = Modifier
                                    .size(DimensionTokens.medium)
                                    .background(MaterialTheme.colorScheme.secondary, CircleShape),
                            )
                        }
                    }
                }
                Text(ep?.messagesCount?.takeIf { it > 0 }?.let { FormatUtil.formatNumberShort(it) } ?: "")
            }
            IconButton(
                onClick = { viewModel.onListenLaterClick(activity) },
                modifier = Modifier.testTag("listenLaterButton"),
            ) {
                Icon(
                    imageVector = Icons.Default.Schedule,
                    contentDescription = null,
                    tint = if (ep?.isBookmarked == true) MaterialTheme.colorScheme.secondary
                    else ColorTokens.coreNeutral50,
                )
            }
            // The download button needs a non-null episode, so it appears only while one is
            // playing.
            if (ep != null) {
                EpisodeDownloadIconButton(
                    modifier = Modifier.testTag("likeButton"),
                    episode = ep,
                    onClick = { viewModel.onDownloadClick(activity) },
                )
            }
        }
    }

    if (showInfoModal) {
        // The sheet shows the episode at the pager's current page, looked up through the view
        // model, rather than uiState.currentlyPlayingEpisode. If the lookup returns null, no sheet
        // is drawn, yet showInfoModal stays true until a later dismiss.
        viewModel.getEpisodeAtIndex(pagerState.currentPage)?.let {
            ModalBottomSheet(
                onDismissRequest = { showInfoModal = false },
                content = {
                    PlayerEpisodeInfoView(episode = it)
                },
            )
        }
    }
}
