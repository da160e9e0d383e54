/*
 * Shapes the loudness at the start and end of a track's 16-bit little-endian PCM.
 * applyFadeIfNeeded uses a buffer's presentation time and size to work out the gain range that
 * buffer covers, and applyFadeEffect ramps across that range while passing each gain through the
 * fade curve from FadeConfig.
 */
package com.telmezo.audiocomposer.audio

import android.media.MediaCodec
import com.telmezo.audiocomposer.config.BuilderConfig
import com.telmezo.audiocomposer.config.FadeConfig
import java.util.concurrent.TimeUnit

internal object AudioFader {
    /** Applies fade-in or fade-out to PCM audio buffer. */
    private fun applyFadeEffect(
        builderConfig: BuilderConfig,
        fadeConfig: FadeConfig,
        pcm: ByteArray,
        type: FadeConfig.FadeType,
        startGain: Float,
        endGain: Float,
    ) {
        val sampleRate = builderConfig.sampleRate.toLong()
        // Whole seconds only, so 2000 ms at 44100 Hz gives 88200 steps across the fade.
        val fadeDurationSeconds = TimeUnit.MILLISECONDS.toSeconds(fadeConfig.durationMs)
        val totalSamples = (fadeDurationSeconds * sampleRate).toInt()
        val gainStep = 1f / totalSamples
        var index = 0
        var progress = 0f
        // Each 16-bit value takes one gain step, so in stereo the left and right values each
        // advance progress.
        while (index < pcm.size - 1) {
            // Joins the high byte (sign kept) with the unsigned low byte to rebuild the signed
            // sample.
            val sample =
                ((pcm[index + 1].toInt() shl 8) or (pcm[index].toInt() and 0xFF)).toShort()
            val currentGain = startGain + (endGain - startGain) * progress
            val gain =
                when (type) {
                    FadeConfig.FadeType.FADE_IN -> fadeConfig.fadeInCurve(currentGain)
                    FadeConfig.FadeType.FADE_OUT -> fadeConfig.fadeOutCurve(currentGain)
                }
            // Clamped to the 16-bit range so a curve gain above 1 saturates instead of wrapping.
            val newSamples =
                (sample * gain)
                    .toInt()
                    .coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
                    .toShort()
            pcm[index] = (newSamples.toInt() and 0xFF).toByte()
            pcm[index + 1] = ((newSamples.toInt() shr 8) and 0xFF).toByte()

            index += 2
            progress = (progress + gainStep).coerceIn(0f, 1f)
        }
    }

    /**
     * Checks whether fade effects need to be applied based on timing, and applies them.
     * @param trackDurationMs Duration of the track in milliseconds.
     * @param bufferInfo Info about the decoded buffer.
     * @param outputBuffer Byte array to apply the fade to.
     */
    fun applyFadeIfNeeded(
        builderConfig: BuilderConfig,
        fadeConfig: FadeConfig,
        trackDurationMs: Long,
        bufferInfo: MediaCodec.BufferInfo,
        outputBuffer: ByteArray,
    ) {
        val duration = TimeUnit.MILLISECONDS.toMicros(trackDurationMs)
        // Capped at half the track so the fade-in and fade-out windows cannot overlap.
        val fadeDuration =
            minOf(
                duration / 2,
                TimeUnit.MILLISECONDS.toMicros(fadeConfig.durationMs),
            )
        val fadeInBoundary = fadeDuration
        val fadeOutBoundary = fadeDuration

        val timestampUs = bufferInfo.presentationTimeUs
        // Time left until the track ends, measured from the start of this buffer.
        val fadeOutStartUs = duration - timestampUs
        val bytesPerSecond = builderConfig.sampleRate * builderConfig.bytesPerSample * builderConfig.channelCount
        // For example, 4096 bytes at 44100 Hz, 2 bytes, 2 channels is 176400 bytes/s, about 23220
        // µs.
        val bufferDurationUs = (bufferInfo.size.toFloat() / bytesPerSecond) * TimeUnit.SECONDS.toMicros(1)

        if (timestampUs <= fadeInBoundary) {
            // With a 1 s fade and the buffer at 500000 µs, the ramp starts at gain 0.5 and rises
            // by the buffer's share.
            val startGain = timestampUs.toFloat() / fadeInBoundary
            val endGain = (timestampUs + bufferDurationUs) / fadeInBoundary
            applyFadeEffect(
                builderConfig,
                fadeConfig,
                outputBuffer,
                FadeConfig.FadeType.FADE_IN,
                startGain,
                endGain.toFloat(),
            )
        } else if (fadeOutStartUs <= fadeOutBoundary) {
            // With 250000 µs left of a 1 s fade, the ramp starts at 1 − 0.25 = 0.75 and rises as
            // the end nears, and fadeOutCurve turns that progress into the gain.
            val endStartGain = fadeOutStartUs.toFloat() / fadeOutBoundary
            val endFadeStartGain = (fadeOutStartUs - bufferDurationUs) / fadeOutBoundary
            applyFadeEffect(
                builderConfig,
                fadeConfig,
                outputBuffer,
                FadeConfig.FadeType.FADE_OUT,
                1.0f - endStartGain,
                1.0f - endFadeStartGain.toFloat(),
            )
        }
    }
}
