/*
 * Fills a lazy list with creation options by acting as a function on LazyListScope. It adds four
 * items in a fixed order: the play-segments item, a record button, an upload button and an
 * add-effect button. The record button reads uiState.isRecording, showing Stop and "Recording"
 * while recording and Mic and "Record" otherwise, and its click calls onRecord. Upload only shows
 * a toast saying it is not implemented. Add Effect sets showEffects to true. Since uiState is a
 * fixed val, changed state needs a new instance for the labels to update.
 */
package com.telmezo.android.radio.creationflow

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material.icons.rounded.SurroundSound
import androidx.compose.material.icons.rounded.Upload
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

class SegmentsLazyRowContent(
    val playSegments: () -> Unit,
    val uiState: CreationSegmentsUIState,
    val dirty: Int,
    val onRecord: () -> Unit,
    val context: Context,
    val showEffects: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {


    override fun invoke(lazyRow: LazyListScope) {

        lazyRow.item {
            PlaySegmentsItem(playSegments, uiState, dirty)
        }

        lazyRow.item {
            CreationOptionView(
                icon = if (uiState.isRecording) Icons.Rounded.Stop else Icons.Rounded.Mic,
                spacing = 8.dp,
                label = if (uiState.isRecording) "Recording" else "Record",
                onClick = onRecord
            )
        }

        lazyRow.item {
            CreationOptionView(
                icon = Icons.Rounded.Upload,
                spacing = 8.dp,
                label = "Upload",
                onClick = {
                    Toast.makeText(
                        context,
                        "Uploading a file is not yet implemented",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
        }

        lazyRow.item {
            CreationOptionView(
                icon = Icons.Rounded.SurroundSound,
                spacing = 8.dp,
                label = "Add Effect",
                onClick = {
                    showEffects.value = true
                }
            )
        }
    }
}
