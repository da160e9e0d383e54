/*
 * An action that always calls playSections, then shows a short saving toast only if crossfade was
 * enabled in the state captured at construction.
 */
package com.telmezo.android.radio.creationflow

import android.content.Context
import android.widget.Toast

internal class SaveAudioAction(
    private val playSections: () -> Unit,
    private val uiState: CreationSectionsUIState,
    private val context: Context
) : () -> Unit {
    override operator fun invoke() {
        playSections()
        if (!uiState.isCrossfadeEnabled) {
            return
        }
        Toast.makeText(context, "Saving audio file", Toast.LENGTH_SHORT).show()
    }
}
