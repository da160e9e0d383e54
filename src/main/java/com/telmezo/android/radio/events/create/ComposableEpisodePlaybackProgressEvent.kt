package com.telmezo.android.radio.events.create

/**
 * This event provides the playback progress of the `ComposableEpisodePlayer`: the share (0 to 1)
 * played of the current section and of the current segment.
 */
class ComposableEpisodePlaybackProgressEvent(
    val sectionProgress: Float,
    val segmentProgress: Float
)
