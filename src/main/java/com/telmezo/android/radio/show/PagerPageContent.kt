/*
 * Picks the screen for a pager page by looking up the ShowTab at that position in
 * uiState.pageItems and passing the show to that tab's screen.
 */
package com.telmezo.android.radio.show

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

internal class PagerPageContent(
    private val uiState: ShowUIState
) {
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        // page must be a valid index into pageItems, or the list lookup throws.
        when (uiState.pageItems[page]) {
            ShowTab.Episodes -> {
                ShowEpisodesScreen(uiState.show)
            }

            ShowTab.Supporters -> {
                ShowSupportersClubEpisodesScreen(uiState.show)
            }

            ShowTab.Info -> {
                ShowInfoScreen(uiState.show)
            }

            // The locked tab draws the same screen as Supporters.
            ShowTab.SupportersLocked -> {
                ShowSupportersClubEpisodesScreen(uiState.show)
            }
        }
    }
}
