/*
 * Describes the PCM output format and converts millisecond durations into interleaved sample
 * counts and byte counts from the sample rate, channel count and sample width.
 */
package com.telmezo.audiocomposer.config

import android.media.AudioFormat

data class BuilderConfig(
    val sampleRate: Int,
    val channelsConfig: Int, // AudioFormat.CHANNEL_OUT_MONO or STEREO
    val audioFormat: Int     // AudioFormat.ENCODING_PCM_16BIT
) {
    /**
     * Encodings other than 16-bit PCM give 0, which makes every byte count 0.
     */
    val bytesPerSample: Int
        get() = when (audioFormat) {
            AudioFormat.ENCODING_PCM_16BIT -> 2
            else -> 0
        }

    val channelCount: Int
        get() = when (channelsConfig) {
            AudioFormat.CHANNEL_OUT_MONO -> 1
            AudioFormat.CHANNEL_OUT_STEREO -> 2
            else -> 0
        }

    fun bytesCountInDuration(durationMs: Long): Long =
        samplesCountInDuration(durationMs) * bytesPerSample

    /**
     * Counts samples across all channels and truncates, so 1000 ms at 44100 Hz stereo gives 88200
     * samples, or 176400 bytes.
     */
    fun samplesCountInDuration(durationMs: Long): Long =
        (durationMs / 1000.0 * sampleRate * channelCount).toLong()

    companion object {
        val DEFAULT = BuilderConfig(
            sampleRate = 44100,
            channelsConfig = AudioFormat.CHANNEL_OUT_STEREO,
            audioFormat = AudioFormat.ENCODING_PCM_16BIT
        )
    }
}
