/*
 * Renders the Play option as a lazy-list item. Taps go to playSegments, and the icon reflects
 * uiState.isPlaying.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

class PlayButtonItem(
    private val playSegments: () -> Unit,
    private val uiState: CreationSegmentsUIState
) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CreationOptionView(
            title = "Play",
            action = playSegments,
            icon = if (uiState.isPlaying)
                Icons.Rounded.Pause
            else
                Icons.Rounded.PlayArrow,
            iconSize = 8.dp
        )
    }
}
