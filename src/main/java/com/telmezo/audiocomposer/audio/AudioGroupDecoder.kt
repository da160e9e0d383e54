/*
 * Plays a group's sources one after another through one AudioDecoder each, fading each buffer and
 * mixing in a looping background source when there is one. extractSamplePCMData pulls from the
 * current source decoder and moves to the next once it returns −1. It then gets the same number of
 * background bytes, restarting the background decoder when it ends. Finally it mixes both at their
 * source volumes. Call close once to release every decoder.
 */
package com.telmezo.audiocomposer.audio

import android.media.MediaCodec
import com.telmezo.audiocomposer.config.BuilderConfig
import com.telmezo.audiocomposer.config.FadeConfig
import com.telmezo.audiocomposer.models.AudioGroup
import java.util.concurrent.TimeUnit

/**
 * Decodes a group of audio tracks and mixes them with background audio if present.
 * @param builderConfig Codec configuration.
 * @param audioGroup Group containing the tracks to be decoded.
 */
internal class AudioGroupDecoder(
    private val builderConfig: BuilderConfig,
    private val fadeConfig: FadeConfig,
    val audioGroup: AudioGroup,
) : AutoCloseable{
    /**
     * One decoder per source, in the order of audioGroup.audioSources, so an index here matches
     * the volume lookup there.
     */
    private val tracksAudioDecoders: List<AudioDecoder>
    /**
     * Null when the group has no background source, which selects the unmixed copy path.
     */
    private val backgroundAudioDecoder: AudioDecoder?
    private var currentTrackAudioDecodeIndex : Int = 0

    init {
        // Initialize decoders for each audio source.
        tracksAudioDecoders = audioGroup.audioSources.map { AudioDecoder(it, builderConfig) }
        // Initialize a decoder for the background track if present.
        backgroundAudioDecoder = audioGroup.backgroundAudioSource?.let {
            AudioDecoder(it, builderConfig)
        }
    }

    /** Mixes PCM audio data from foreground and background tracks. */
    private fun mixPCM(
        first: ByteArray,
        second: ByteArray,
        firstVolume: Float,
        secondVolume: Float,
    ): ByteArray {
        // The shorter input counts as silence (0) past its end.
        val maxSize = maxOf(first.size, second.size)
        val mixed = ByteArray(maxSize)

        for (i in 0 until maxSize step 2) {
            val sample1 =
                if (i < first.size) {
                    ((first[i + 1].toInt() shl 8) or (first[i].toInt() and 0xFF)).toShort()
                } else {
                    0
                }
            val sample2 =
                if (i < second.size) {
                    ((second[i + 1].toInt() shl 8) or (second[i].toInt() and 0xFF)).toShort()
                } else {
                    0
                }
            // Weighted sum clamped to the 16-bit range, so loud mixes saturate.
            val mixedSample =
                ((sample1 * firstVolume) + (sample2 * secondVolume)).toInt()
                    .coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
            mixed[i] = (mixedSample.toInt() and 0xFF).toByte()
            mixed[i + 1] = ((mixedSample.toInt() shr 8) and 0xFF).toByte()
        }
        return mixed
    }

    /** Seeks the background audio to a specific position in milliseconds */
    fun backgroundAudioSeekTo(positionMs: Long) {
        val positionUs = TimeUnit.MILLISECONDS.toMicros(positionMs)
        backgroundAudioDecoder?.seekTo(positionUs)
    }

    /** Clean up resources */
    override fun close() {
        tracksAudioDecoders.forEach(AudioDecoder::close)
        backgroundAudioDecoder?.close()
    }

    /**
     * Returns bytes written to outputBuffer. It returns 0 when nothing is decoded yet, and −1 only
     * after the last source is exhausted.
     */
    fun extractSamplePCMData(bufferInfo: MediaCodec.BufferInfo, outputBuffer: ByteArray): Int {
        // Prevent accessing an empty list.
        if (tracksAudioDecoders.isEmpty()) {
            // With no sources the group reports end of data at once.
            return -1
        }

        val rawData = ByteArray(outputBuffer.size)
        var mainAudioReadSize = tracksAudioDecoders[currentTrackAudioDecodeIndex].extractSamplePCMData(bufferInfo, rawData)

        // When the current source ends, the next one is tried right away in the same call, so no
        // empty read appears between sources.
        if (mainAudioReadSize < 0) {
            // Try to read the next track pcm sample.
            if(currentTrackAudioDecodeIndex < tracksAudioDecoders.lastIndex) {
                currentTrackAudioDecodeIndex+=1
                return extractSamplePCMData(bufferInfo, outputBuffer)
            }
            // No more track to decode. Return.
            return mainAudioReadSize
        }

        // bufferInfo was filled by the decoder's dequeue, so its presentation time and size
        // describe the buffer just read.
        AudioFader.applyFadeIfNeeded(builderConfig, fadeConfig, tracksAudioDecoders[currentTrackAudioDecodeIndex].track.durationMs, bufferInfo, rawData)

        backgroundAudioDecoder?.let {
            // Separate BufferInfo so the background decoder's dequeue does not overwrite the
            // timing the caller gets in bufferInfo.
            val mainAudioBufferInfo = MediaCodec.BufferInfo().apply { size = mainAudioReadSize }
            val backgroundAudioData = ByteArray(mainAudioReadSize)
            // The buffer is sized to the main read, so the background never gives more bytes than
            // the main track did.
            var backgroundAudioReadSize = it.extractSamplePCMData(mainAudioBufferInfo, backgroundAudioData)

            if (backgroundAudioReadSize < 0) {
                // The background loops: on −1 it seeks back to its start time and reads again.
                it.reset()
                backgroundAudioReadSize = it.extractSamplePCMData(mainAudioBufferInfo, backgroundAudioData)
            }
            val volumeAudio1 = audioGroup.audioSources[currentTrackAudioDecodeIndex].volume
            val volumeAudio2 = audioGroup.backgroundAudioSource?.volume ?: 0.5f
            val pcm = mixPCM(rawData, backgroundAudioData, volumeAudio1, volumeAudio2)
            // The background read is never larger, so this keeps the main read size.
            mainAudioReadSize = maxOf(mainAudioReadSize, backgroundAudioReadSize)
            if (mainAudioReadSize > 0) {
                System.arraycopy(pcm, 0, outputBuffer, 0, mainAudioReadSize)
            }
        } ?: run {
            if (mainAudioReadSize > 0) {
                System.arraycopy(rawData, 0, outputBuffer, 0, mainAudioReadSize)
            }
        }
        return mainAudioReadSize
    }
}
