/*
 * Thin front over one AudioMixer built from the builder and fade configs. Every call delegates to
 * that mixer, so the player and the exporter using this builder share its tracks and read
 * position.
 */
package com.telmezo.audiocomposer

import com.telmezo.audiocomposer.audio.AudioMixer
import com.telmezo.audiocomposer.config.BuilderConfig
import com.telmezo.audiocomposer.config.FadeConfig
import com.telmezo.audiocomposer.models.AudioGroup

/**
 * Holds the audio groups of a composition and reads them as one PCM stream (decoded, resampled to
 * builderConfig, faded and mixed with each group's background), for the player and the exporter.
 */
class AudioCompositionBuilder(
    val builderConfig: BuilderConfig = BuilderConfig.DEFAULT,
    fadeConfig: FadeConfig = FadeConfig.LINEAR,
) {
    /**
     * Created once per builder. clearTracks followed by addGroups replaces the composition inside
     * this same mixer.
     */
    private val mixer = AudioMixer(builderConfig, fadeConfig)

    fun addGroups(groups: List<AudioGroup>) = mixer.addGroups(groups)

    fun clearTracks() = mixer.clearTracks()

    fun initialBackgroundAudioSeekTo(timeMs: Long) = mixer.initialBackgroundAudioSeekTo(timeMs)

    fun calculateBoundaryTimes(): List<Long> = mixer.calculateBoundaryTimes()

    fun calculateTotalDuration(): Long = mixer.calculateTotalDuration()

    /**
     * Fills buffer with the next PCM bytes; returns the count, or -1 at the end of the composition.
     */
    fun readSamplePCMData(buffer: ByteArray): Int = mixer.extractSamplePCMData(buffer)
}
