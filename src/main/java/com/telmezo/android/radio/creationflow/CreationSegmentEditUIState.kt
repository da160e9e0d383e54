/*
 * State for editing one segment: loading and playback flags, progress, duration, waveform
 * amplitudes, and trim start and end as fractions from 0 to 1.
 */
package com.telmezo.android.radio.creationflow

data class CreationSegmentEditUIState(
    val isLoading: Boolean = true,
    val title: String = "",
    val isPlaying: Boolean = false,
    val progress: Float = 0.0f,
    val duration: Long = 1,
    val amplitudes: List<Int> = listOf(1, 2, 5, 6, 2, 6, 12, 12, 11, 6, 9, 1, 2, 5, 6, 2, 6, 12, 12, 11, 6, 9),
    val editedStartPercentage: Float = 0.0f,
    val editedEndPercentage: Float = 1.0f
)
