package com.telmezo.android.radio.show

import androidx.compose.runtime.Composable

import com.telmezo.data.dataproviders.DataProviderUIState

/**
 * Renders the ShowEpisodesView with a default state.
 */
val ShowEpisodesViewLambda = @Composable {
    // Default-constructed state, named as loading; onRefresh does nothing, so a refresh request
    // has no effect here.
    val showEpisodesStateLoading = DataProviderUIState()
    ShowEpisodesView(
        state = showEpisodesStateLoading,
        onRefresh = {}
    )
}
