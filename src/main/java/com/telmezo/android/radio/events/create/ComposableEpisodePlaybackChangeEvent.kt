package com.telmezo.android.radio.events.create

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePlayer
import com.telmezo.android.radio.create.models.ComposableSection
import com.telmezo.android.radio.create.models.ComposableSegment

/**
 * This event provides changes to the `ComposableEpisodePlayer` object.
 */
class ComposableEpisodePlaybackChangeEvent(
    val state: ComposableEpisodePlayer.State,
    val section: ComposableSection?,
    val segment: ComposableSegment?,
    private val oldSection: ComposableSection? = null,
    private val oldSegment: ComposableSegment? = null
)
