package com.telmezo.audiocomposer.audio

import android.media.MediaCodec
import com.telmezo.audiocomposer.config.BuilderConfig
import com.telmezo.audiocomposer.config.FadeConfig
import com.telmezo.audiocomposer.models.AudioGroup

/**
 * A mixer that plays audio groups one after the other, using
 * one AudioGroupDecoder per group.
 */
class AudioMixer(
    private val builderConfig: BuilderConfig,
    private val fadeConfig: FadeConfig
) {
    /** The index of the current decoder that is being extracted. */
    private var currentDecoderIndex = 0
        get() = field.coerceIn(0, (decoders.lastIndex).coerceAtLeast(0))
        set(value) {
            // Both accessors clamp to the list bounds, so the index never points past the last
            // decoder and reads 0 when the list is empty.
            field = value.coerceIn(0, (decoders.lastIndex).coerceAtLeast(0))
        }

    /** The group decoders in sequential order. */
    private val decoders = mutableListOf<AudioGroupDecoder>()

    fun addGroup(group: AudioGroup) {
        decoders.add(AudioGroupDecoder(builderConfig, fadeConfig, group))
    }

    fun addGroups(groups: List<AudioGroup>) {
        decoders.addAll(groups.map { AudioGroupDecoder(builderConfig, fadeConfig, it) })
    }

    /**
     * Calculates the cumulative playback end times of all audio sources,
     * in playback order.
     *
     * @return A list of timestamps in milliseconds, one per audio source.
     */
    fun calculateBoundaryTimes(): List<Long> {
        val timeBoundaries = mutableListOf<Long>()

        var sumTimeMs = 0L

        decoders
            .map { it.audioGroup }
            .map { it.audioSources }
            .flatten()
            .forEach {
                // Boundaries use trimmed lengths: sources 0–1000 ms and 500–3500 ms give [1000,
                // 4000].
                sumTimeMs += it.playbackDurationMs
                timeBoundaries.add(sumTimeMs)
            }

        return timeBoundaries
    }

    fun calculateTotalDuration() : Long =
        decoders
            .map { it.audioGroup }
            .map { it.audioSources }
            .flatten()
            .sumOf { it.playbackDurationMs }


    fun clearTracks() {
        // Decoders are closed before they are dropped, and the index restarts at the first group.
        decoders.forEach { it.close() }
        decoders.clear()
        currentDecoderIndex = 0
    }

    fun extractSamplePCMData(outputBuffer: ByteArray): Int {
        // An empty mixer returns -1, the same value an exhausted last group yields.
        if (decoders.isEmpty()) return -1

        val info = MediaCodec.BufferInfo()
        val bytesRead = decoders[currentDecoderIndex].extractSamplePCMData(info, outputBuffer)

        // If the current group finished, advance to the next one instantly
        if (bytesRead < 0 && currentDecoderIndex < decoders.lastIndex) {
            // Recursion goes at most one level per remaining group; the last group's negative
            // result is returned unchanged.
            currentDecoderIndex++
            // Recursive call to pull data from the newly active group immediately
            return extractSamplePCMData(outputBuffer)
        }

        return bytesRead
    }

    fun initialBackgroundAudioSeekTo(timeMs: Long) {
        // Only the first group's background source is positioned.
        decoders.firstOrNull()?.backgroundAudioSeekTo(timeMs)
    }
}
