/*
 * Renders a lazy-list item holding the recording view, shown only while uiState.isRecording is
 * true.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class AnimatedRecordingItem(
    private val columnScope: ColumnScope,
    private val uiState: CreationSegmentsUIState
) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // AnimatedVisibility is called on the captured ColumnScope, not the LazyItemScope passed
        // in, so it uses the column variant with vertical expand and shrink by default.
        columnScope.AnimatedVisibility(
            uiState.isRecording,
        ) {
            RecordingView()
        }
    }
}
