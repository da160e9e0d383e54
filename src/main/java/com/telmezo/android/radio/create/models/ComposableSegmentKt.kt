/*
 * Converts a segment into an AudioSource, pairing its stored file path with its duration, trim
 * window and volume.
 */
@file:JvmName("ComposableSegmentKt")

package com.telmezo.android.radio.create.models

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeStorage
import com.telmezo.audiocomposer.models.AudioSource

fun ComposableSegment.asAudioSource(storage: ComposableEpisodeStorage): AudioSource {
    // If storage returns no file for this segment, an empty path is passed on.
    return AudioSource(
        storage.getAudioFile(this)?.path ?: "",
        this.durationMs,
        this.startTimeMs,
        this.endTimeMs,
        this.volume
    )
}
