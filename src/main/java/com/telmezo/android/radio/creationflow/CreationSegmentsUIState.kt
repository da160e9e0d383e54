/*
 * Holds the state of a section's segment list; callers must pass sectionName, since it is the only
 * field without a default.
 */
package com.telmezo.android.radio.creationflow

import com.telmezo.android.radio.creationflow.models.CreationSegment

data class CreationSegmentsUIState (
    val isPlaying: Boolean = false,
    val isRecording: Boolean = false,
    val sectionName: String,
    val segmentsList: List<CreationSegment> = listOf(),
    val reorderSegments: Boolean = false
)
