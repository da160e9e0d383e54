/*
 * Shows a photo search screen: a search field above a paged, staggered grid of photos, with the
 * photographer's name drawn over each photo. UnsplashScreen reads two state flows from the view
 * model and passes them to UnsplashView, together with the model's handle function. UnsplashView
 * holds no state of its own and reports every user intent as an UnsplashViewAction through that
 * handler. Typing sends UpdateSearchQuery, submitting a search or a grid request for more items
 * sends LoadMorePhotos, and the clear icon sends ClearSearch. Tapping a photo sends SelectPhoto
 * with the hosting activity, and the top bar's back button forwards to the activity's back
 * dispatcher.
 */
package com.telmezo.android.radio.unsplash

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.bumptech.glide.integration.compose.GlideImage
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.list.LoadingStaggeredGridView
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.unsplash.models.UnsplashPhoto
import com.telmezo.data.dataproviders.DataProviderUIState

@Composable
fun UnsplashScreen(model: UnsplashViewModel = viewModel()) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // two flows are not read while the screen is in the background.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val unsplashState by model.unsplashState.collectAsStateWithLifecycle()
    // If the found activity is not a BaseActivity, the safe cast yields null and the back button
    // below does nothing.
    val activity = LocalContext.current.findActivity() as? BaseActivity

    // The content lambda receives the Scaffold's padding and passes it on as the view's modifier,
    // so the search bar is not drawn under the top app bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = {
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }) { ToolbarNavigationIndicator() }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background),
            )
        }
    ) { paddingValues ->

        UnsplashView(
            uiState = uiState,
            unsplashState = unsplashState,
            handler = model::handle,
            modifier = Modifier.padding(paddingValues)
        )
    }
}

/**
 * Keeps no state of its own: it renders only from uiState and unsplashState and sends every change
 * back through handler, so previews or tests can drive it directly.
 */
@Composable
fun UnsplashView(
    uiState: UnsplashViewState,
    unsplashState: DataProviderUIState,
    handler: (UnsplashViewAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This cast targets UnsplashActivity, a narrower type than the BaseActivity used by the
    // screen; when it yields null, photo taps are ignored (see the click handler below).
    val activity = LocalContext.current.findActivity() as? UnsplashActivity
    val keyboardController = LocalSoftwareKeyboardController.current
    // remember keeps the same FocusRequester across recompositions, so the instance attached to
    // the search bar's modifier is the one the clear icon later acts on.
    val focusRequester = remember { FocusRequester() }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = DimensionTokens.medium),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        horizontalAlignment = Alignment.Start
    ) {
        // expanded is fixed to false and onExpandedChange does nothing, so the bar never opens its
        // empty content area and acts as a plain input field. Zero window insets stop it from
        // adding system-bar padding inside the Column.
        SearchBar(
            inputField = {
                SearchBarDefaults.InputField(
                    query = uiState.searchQuery,
                    onQueryChange = { action -> handler(UnsplashViewAction.UpdateSearchQuery(action)) },
                    onSearch = {
                        handler(UnsplashViewAction.LoadMorePhotos)
                        keyboardController?.hide()
                    },
                    expanded = false,
                    onExpandedChange = { },
                    placeholder = { },
                    leadingIcon = { },
                    trailingIcon = {
                        Row(
                            modifier = Modifier.padding(
                                horizontal = DimensionTokens.medium
                            ),
                            horizontalArrangement = Arrangement.spacedBy(
                                DimensionTokens.medium,
                                Alignment.CenterHorizontally
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The clear icon fades in only while the query has at least one
                            // character and hides again once the query is empty.
                            AnimatedVisibility(uiState.searchQuery.isNotEmpty()) {
                                Icon(
                                    modifier = Modifier
                                        .size(24.dp)
                                        .clickable {
                                            // Clearing is done by the model; the field shows the
                                            // empty query only after the new uiState comes back
                                            // and recomposes this view.
                                            handler(UnsplashViewAction.ClearSearch)
                                            focusRequester.freeFocus()
                                        },
                                    imageVector = ImageVector.vectorResource(R.drawable.cross_outline_24),
                                    contentDescription = null
                                )
                            }
                        }
                    }
                )
            },
            expanded = false,
            onExpandedChange = { },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
            content = {}
        )

        // The grid takes its scroll state and items from the data provider state. Each item is
        // cast to UnsplashPhoto, so every element must be an UnsplashPhoto, or the cast throws
        // ClassCastException.
        LoadingStaggeredGridView(
            listState = unsplashState.listState,
            itemsState = unsplashState.elements,
            loadMoreItems = { handler(UnsplashViewAction.LoadMorePhotos) },
            content = { item -> val photo = item as UnsplashPhoto
                Box(contentAlignment = Alignment.BottomStart) {
                    // Loads the small-size URL, which is null when urls is null. The image fills
                    // the grid cell's width, and Crop scales it to cover its bounds.
                    GlideImage(
                        model = photo.urls?.small,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .clickable {
                                // The photo is selected only when the UnsplashActivity cast above
                                // succeeded; otherwise the tap has no effect.
                                activity?.let {
                                    handler(UnsplashViewAction.SelectPhoto(activity, photo))
                                }
                            },
                        contentScale = ContentScale.Crop
                    )
                    // The Box aligns its children to BottomStart, so the name sits over the
                    // photo's lower-left corner, limited to two lines and ending in an ellipsis
                    // when longer.
                    Text(
                        modifier = Modifier
                            .padding(DimensionTokens.medium),
                        text = "${photo.user.name}",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = ExtendedTheme.typography.bodySmall
                    )

                }
            }
        )
    }
}
