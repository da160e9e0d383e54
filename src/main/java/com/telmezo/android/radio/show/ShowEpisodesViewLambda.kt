package com.telmezo.android.radio.show

import androidx.compose.runtime.Composable

import com.telmezo.data.dataproviders.DataProviderUIState

/**
 * Renders the ShowEpisodesView with a default state.
 */
val ShowEpisodesViewLambda = @Composable {
    // Default-constructed state, named as loading; getEpisodes does nothing, so a request for more
    // episodes has no effect here.
    val showEpisodesStateLoading = DataProviderUIState()
    ShowEpisodesView(
        episodesState = showEpisodesStateLoading,
        getEpisodes = {}
    )
}
