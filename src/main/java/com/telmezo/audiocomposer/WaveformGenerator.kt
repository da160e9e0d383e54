/*
 * generateWaveform works out a reduction factor from the duration and the limit, runs a
 * WaveformLoaderCoroutine over this generator and scales the peaks it returns to the 0 to 1 range.
 * prepareAudioFile opens a decoder that readSamplePCMData then drains into one peak per frame.
 * downsample keeps the peak of each group of values. The decoder is the only state, and a read
 * needs a prepare before it.
 */
package com.telmezo.audiocomposer

import com.telmezo.audiocomposer.audio.AudioDecoder
import com.telmezo.audiocomposer.config.BuilderConfig
import com.telmezo.audiocomposer.models.AudioSource
import android.media.MediaCodec
import org.slf4j.LoggerFactory
import java.io.File
import kotlin.math.abs

/**
 * Reads an audio file as one amplitude per frame (the louder channel) and reduces it to a waveform
 * of values between 0 and 1.
 */
class WaveformGenerator(private val config: BuilderConfig = BuilderConfig.DEFAULT) {

    private var decoder: AudioDecoder? = null

    /**
     * Returns at most limit values (all frames when limit is null), or null when the file can't be
     * decoded.
     */
    suspend fun generateWaveform(file: File, durationMs: Long, limit: Int?): List<Float>? {
        // Frames per output value, rounded up so no more than limit values result. For example,
        // 60000 ms at 44100 Hz is 2646000 frames, and a limit of 1000 gives a factor of 2646. A
        // null limit leaves the factor null.
        val factor = limit?.let {
            val frames = durationMs * config.sampleRate / 1000
            ((frames + it.coerceAtLeast(1) - 1) / it.coerceAtLeast(1)).toInt().coerceAtLeast(1)
        }
        return try {
            WaveformLoaderCoroutine(this, file, 0L, factor).run()
                .let { values -> if (limit != null) values.take(limit) else values }
                .map { it / Short.MAX_VALUE.toFloat() }
        } catch (e: Exception) {
            LOGGER.error("Unable to generate waveform of ${file.path}", e)
            null
        }
    }

    fun prepareAudioFile(file: File, startTime: Long) {
        // Closes a decoder left from an earlier call, so only one is open at a time.
        decoder?.close()
        decoder = AudioDecoder(AudioSource(file.path, Long.MAX_VALUE, startTime, Long.MAX_VALUE), config)
    }

    fun readSamplePCMData(): ShortArray {
        // Without a prepared decoder there is nothing to read, so the result is empty.
        val decoder = decoder ?: return ShortArray(0)
        val frameBytes = config.channelCount * config.bytesPerSample
        val amplitudes = ArrayList<Short>()
        val info = MediaCodec.BufferInfo()
        val buffer = ByteArray(16 * 1024)
        // A negative count marks the end of the decoded stream.
        var n = decoder.extractSamplePCMData(info, buffer)
        while (n >= 0) {
            var i = 0
            // Only whole frames in this chunk are read, and trailing bytes short of a frame are
            // skipped.
            while (i + frameBytes <= n) {
                var peak = 0
                for (c in 0 until config.channelCount) {
                    val j = i + c * 2
                    // Each sample is two bytes with the low byte first, so 0x34 0x12 gives 0x1234.
                    // The high byte keeps its sign, so 0x00 0x80 gives -32768.
                    val sample = ((buffer[j + 1].toInt() shl 8) or (buffer[j].toInt() and 0xFF)).toShort()
                    peak = maxOf(peak, abs(sample.toInt()))
                }
                // abs(-32768) is 32768, which doesn't fit in a Short, so it is capped at 32767.
                amplitudes.add(peak.coerceAtMost(Short.MAX_VALUE.toInt()).toShort())
                i += frameBytes
            }
            n = decoder.extractSamplePCMData(info, buffer)
        }
        // A decoder serves one read. After draining it is closed and cleared, so the next read
        // needs prepareAudioFile again.
        decoder.close()
        this.decoder = null
        return amplitudes.toShortArray()
    }

    /**
     * The peak of each run of factor values; null when there is nothing to reduce.
     */
    fun downsample(data: ShortArray, factor: Int): List<Int>? {
        // A factor of 1 or less also gives null rather than a copy of the data.
        if (factor <= 1 || data.isEmpty()) return null
        // Groups start every factor values and the last may be shorter. For example, 5 values with
        // factor 2 give groups at 0, 2 and 4, the last holding one value.
        return (data.indices step factor).map { start ->
            var peak = 0
            for (k in start until minOf(start + factor, data.size)) peak = maxOf(peak, data[k].toInt())
            peak
        }
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(WaveformGenerator::class.java)
    }
}
