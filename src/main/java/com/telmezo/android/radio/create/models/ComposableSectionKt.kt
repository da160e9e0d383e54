/*
 * Builds an AudioGroup from a section's segments and its optional background segment, converting
 * each one to an audio source through storage.
 */
package com.telmezo.android.radio.create.models

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeStorage
import com.telmezo.audiocomposer.models.AudioGroup

/**
 * When a segment is given, the sources start at the first segment with its id; an id with no match
 * leaves no sources.
 */
fun ComposableSection.asAudioGroup(
    storage: ComposableEpisodeStorage,
    segment: ComposableSegment?,
) = AudioGroup(
    audioSources = segments.dropWhile { segment != null && it.id != segment.id }
        .map { it.asAudioSource(storage) },

    backgroundAudioSource = backgroundSegment?.let { it.asAudioSource(storage) }
)
