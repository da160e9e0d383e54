package com.telmezo.android.radio.events.create

/**
 * The progress (0..1) of the section and of the segment the composable episode player is playing.
 */
class ComposableEpisodePlaybackProgressEvent(
    val sectionProgress: Float,
    val segmentProgress: Float,
)
