/*
 * Describes a clip of an audio file trimmed to start and end times, with volume.
 */
package com.telmezo.audiocomposer.models

data class AudioSource(
    val filePath: String,
    val durationMs: Long,
    val startTimeMs: Long,
    val endTimeMs: Long,
    val volume: Float = 1.0f
) {
    val playbackDurationMs: Long
        get() = endTimeMs - startTimeMs
}
