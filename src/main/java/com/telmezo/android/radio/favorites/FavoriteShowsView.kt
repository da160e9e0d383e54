/*
 * Builds the screen of followed shows: a top bar with back navigation, an optional header banner,
 * a grid of shows that loads more as needed, and a mini player. FavoriteShowsScreen collects two
 * flows from FavoriteShowsViewModel: one drives the banner and mini player, the other the show
 * list. It passes the list state and the model's getShows to FavoriteShowsView, which keeps no
 * state of its own. Banner clicks call back into the model so it can recompute whether the banner
 * is still shown.
 */
package com.telmezo.android.radio.favorites

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.banner.BannerView
import com.telmezo.android.radio.common.list.LoadingGridView
import com.telmezo.android.radio.common.list.LoadingView
import com.telmezo.android.radio.common.show.ShowItemView
import com.telmezo.android.radio.player.MiniPlayer
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.Show

/**
 * Screen entry point; the view model defaults to the one scoped to the current
 * ViewModelStoreOwner, so recompositions reuse the same model and its state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoriteShowsScreen(
    model: FavoriteShowsViewModel = viewModel()
) {
    // The screen must be hosted in a BaseActivity, because the banner and back navigation need it;
    // any other lifecycle owner makes this cast throw ClassCastException.
    val activity = LocalLifecycleOwner.current as BaseActivity
    // Lifecycle-aware collection stops while the host is below STARTED, so neither flow updates
    // the UI in the background.
    val screenState by model.uiState.collectAsStateWithLifecycle()
    val showsState by model.favoriteShowsState.collectAsStateWithLifecycle()

    // Init header banner
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the screen enters composition, not on
        // recomposition; the headers list is set up before the first refresh decides what to show.
        model.initHeadersList(activity)
        model.refreshHeaderBanner(activity)
    }

    // Track screen
    AnalyticsScreenVisitEffect(
        "following-podcasts"
    )

    // Render screen
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
            text = stringResource(R.string.following_podcasts),
                        modifier = Modifier.testTag("screenTitle")
                    ) },
                navigationIcon = { IconButton(onClick = { activity.onBackPressedDispatcher.onBackPressed() }) {
                    // "Back" is the content description read by accessibility services.
                    Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Back") } },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background),
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header banner
            AnimatedVisibility(visible = screenState.showHeader != null) {
                // The null check is repeated inside the animated block; once showHeader turns
                // null, let composes nothing here.
                screenState.showHeader?.let {
                    // Each button refreshes the banner after its own action, so enabling or
                    // closing can hide it or swap in another header.
                    BannerView(
                        message = stringResource(it.getMessageText()),
                        buttonText = stringResource(it.getButtonText()),
                        onButtonClick = {
                            it.onEnableClick(activity)
                            model.refreshHeaderBanner(activity)
                        },
                        onCloseClick = {
                            it.onCloseClick()
                            model.refreshHeaderBanner(activity)
                        },
                        modifier = Modifier
                            .padding(4.dp)
                    )
                }
            }

            // Show list
            FavoriteShowsView(
                favoriteShowsState = showsState,
                getShows = model::getShows,
                modifier = Modifier.weight(1f)
            )

            // Mini Player
            AnimatedVisibility(screenState.showMiniPlayer) {
                // Shown only while the screen state's showMiniPlayer is true, with an animated
                // enter and exit.
                MiniPlayer(Modifier.testTag("miniPlayer"))
            }

        }
    }
}

/**
 * Renders only what it is given; paging is left to the caller through getShows.
 */
@Composable
fun FavoriteShowsView(
    favoriteShowsState: DataProviderUIState, getShows: () -> Unit, modifier: Modifier = Modifier
) {
    // LoadingGridView calls loadMoreItems when it needs more shows and shows LoadingView while
    // there are no elements. Every element must be a Show, or the cast below throws.
    LoadingGridView(
        modifier = modifier,
        columns = integerResource(R.integer.grid_favorites_columns),
        listState = favoriteShowsState.listState,
        itemsState = favoriteShowsState.elements,
        loadMoreItems = { getShows() },
        emptyView = { LoadingView() }
    ) { element ->
        ShowItemView(show = element as Show)
    }
}
