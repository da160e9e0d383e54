/*
 * Lists a show's episodes, either all of them or only the supporters-club ones, from a view
 * model's state flows. Each screen collects its state with lifecycle awareness, passes the current
 * show to the model when it changes, and hands the state and a load-more callback to one shared
 * list view.
 */
package com.telmezo.android.radio.show

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.radio.common.list.LoadingListView
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.PaddingTokens
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show

@Composable
fun ShowEpisodesScreen(
    show: Show,
    model: ShowEpisodesViewModel = viewModel(factory = ShowEpisodesViewModelFactory(show)),
) {
    val state by model.episodesState.collectAsStateWithLifecycle()

    // The factory sees only the first show, and viewModel() may return an existing model, so this
    // effect sends the show again whenever a different one is passed in.
    LaunchedEffect(show) {
        model.updateShow(show)
    }

    ShowEpisodesView(state, model::getEpisodes)
}

@Composable
fun ShowSupportersClubEpisodesScreen(
    show: Show,
    model: ShowEpisodesViewModel = viewModel(
        factory = ShowEpisodesViewModelFactory(
            show
        )
    ),
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val state by model.episodesSupportersClubState.collectAsStateWithLifecycle()

    LaunchedEffect(show) {
        model.updateShow(show)
    }

    ShowEpisodesView(state, model::getSupportersClubEpisodes)

    // The sheet is drawn only while the model's ui state flag is set, and dismissing it asks the
    // model to clear that flag.
    if (uiState.showEpisodeLockedSheet) {
        ModalBottomSheet(
            onDismissRequest = {
                model.setEpisodeLockedSheetVisibility(false)
            },
            content = SupportersClubBannerLambda
        )
    }
}

@Composable
fun ShowEpisodesView(
    episodesState: DataProviderUIState,
    getEpisodes: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each element is cast to Episode when drawn, so the state must hold only episodes.
    LoadingListView(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        contentPadding = PaddingTokens.paddingSquishLarge,
        listState = episodesState.listState,
        itemsState = episodesState.elements,
        loadMoreItems = { getEpisodes() },
        emptyView = EmptyEpisodesLambda
    ) { EpisodeItemLambda(it as Episode) }
}
