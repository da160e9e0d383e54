/*
 * A no-argument callback that flips recording: it reads the current UI state and asks the view
 * model for the opposite value.
 */
package com.telmezo.android.radio.creationflow

import android.content.Context
import androidx.compose.runtime.State

internal class CreationSegmentsRecordToggle(
    private val viewModel: CreationSegmentsViewModel,
    private val context: Context,
    private val uiState: State<CreationSegmentsUIState>
) : () -> Unit {
    override fun invoke() {
        // uiState is read on each call, not at construction, so every press uses the latest
        // isRecording.
        viewModel.onRecord(context, !uiState.value.isRecording)
    }
}
