package com.telmezo.audiocomposer.audio

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import com.telmezo.audiocomposer.config.BuilderConfig
import com.telmezo.audiocomposer.models.AudioSource
import com.telmezo.audiocomposer.resampler.Resampler
import com.telmezo.audiocomposer.resampler.ResamplerConfiguration
import com.telmezo.audiocomposer.resampler.data.ResamplerChannel
import com.telmezo.audiocomposer.resampler.data.ResamplerQuality
import org.slf4j.LoggerFactory
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/**
 * Decodes one AudioSource to PCM at the builder's channel count and sample rate, from its start
 * time to its end time. Closing releases the resampler, the codec and the extractor.
 */
internal class AudioDecoder(
    val track: AudioSource,
    config : BuilderConfig,
) : AutoCloseable{
    private val extractor: MediaExtractor = MediaExtractor()
    private val decoder: MediaCodec
    private val resampler: Resampler
    private val decodedSamples: ByteBuffer
    private var extractionComplete = false
    private var decodingComplete = false

    init {
        extractor.setDataSource(track.filePath)
        // Find the audio track and select it.
        var audioTrackIndex: Int? = null
        for (i in 0 until extractor.trackCount) {
            val format = extractor.getTrackFormat(i)
            // The first track whose MIME type starts with audio/ is used; a track with no MIME
            // type counts as non-audio.
            if ((format.getString(MediaFormat.KEY_MIME) ?: "").startsWith("audio/")) {
                audioTrackIndex = i
                break
            }
        }

        val trackIndex = audioTrackIndex ?: throw IllegalArgumentException("No valid audio track found.")
        extractor.selectTrack(trackIndex)
        val format = extractor.getTrackFormat(trackIndex)
        val mime = format.getString(MediaFormat.KEY_MIME) ?: throw IllegalArgumentException("No valid audio track found.")
        val inputChannelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        val inputSampleRates = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)

        // Create the Decoder
        decoder = MediaCodec.createDecoderByType(mime)
        decoder.configure(format, null, null, 0)
        decoder.start()
        LOGGER.info("Decoding format: $mime, channel count: $inputChannelCount, sample rate: $inputSampleRates")

        // Initiate the resampler.
        val resamplerConfiguration = ResamplerConfiguration(
            quality = ResamplerQuality.BEST,
            inputChannel = if (inputChannelCount == 1) ResamplerChannel.MONO else ResamplerChannel.STEREO,
            inputSampleRate = inputSampleRates,
            outputChannel = if (config.channelCount == 1) ResamplerChannel.MONO else ResamplerChannel.STEREO,
            outputSampleRate = config.sampleRate
        )
        resampler = Resampler(resamplerConfiguration)

        // Holds resampled PCM waiting to be copied out. Between calls it stays in write mode, with
        // position equal to the pending byte count.
        decodedSamples = ByteBuffer.allocate(1024 * 128)
        decodedSamples.clear()
        // The seek flushes the decoder, so it must come after start().
        if (track.startTimeMs > 0) {
            val startTimeUs = TimeUnit.MILLISECONDS.toMicros(track.startTimeMs)
            seekTo(startTimeUs)
        }
    }

    private fun decodeData(
        codec: MediaCodec,
        bufferInfo: MediaCodec.BufferInfo,
        outputBuffer: ByteArray,
    ): Int {
        // Pulls more decoder output only while fewer bytes are pending than the caller's buffer
        // can take.
        if (decodedSamples.position() < outputBuffer.size) {
            // Waits up to 10 ms (10000 µs). A negative index means no output is ready, and nothing
            // is added this call.
            val outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 10000L)
            val size = bufferInfo.size
            if (outputBufferIndex >= 0) {
                val buffer = codec.getOutputBuffer(outputBufferIndex)
                    ?: return 0
                val input = ByteArray(size)
                buffer[input, 0, size]
                val resampled: ByteArray = resampler.resample(input)
                decodedSamples.put(resampled)
                codec.releaseOutputBuffer(outputBufferIndex, false)
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                    decodingComplete = true
                }
            }
        }

        if (decodedSamples.position() > 0) {
            // Flip to read, copy out at most outputBuffer.size bytes, then compact moves the rest
            // to the front and returns to write mode. For example, 6000 pending bytes with a
            // 4096-byte buffer returns 4096 and leaves 1904.
            decodedSamples.flip()
            val dataSize = outputBuffer.size.coerceAtMost(decodedSamples.limit())
            decodedSamples[outputBuffer, 0, dataSize]
            decodedSamples.compact()
            return dataSize
        }
        return 0
    }

    /** Get the next extracted frame */
    private fun extractData(
        extractor: MediaExtractor,
        codec: MediaCodec,
    ): Boolean {
        // If no input slot frees up within 10 ms, it returns true so the next call tries again.
        val inputBufferIndex = codec.dequeueInputBuffer(10000L)
        if (inputBufferIndex >= 0) {
            val inputBuffer = codec.getInputBuffer(inputBufferIndex) ?: return true
            val sampleSize = extractor.readSampleData(inputBuffer, 0)

            // A negative size means the extractor is exhausted, and input also stops once the
            // sample reaches the source's end time (endTimeMs is converted to microseconds to
            // match sampleTime). Either way an empty end-of-stream buffer is queued, so the
            // decoder hands out its last frames.
            if (sampleSize < 0 || extractor.sampleTime >= TimeUnit.MILLISECONDS.toMicros(track.endTimeMs)) {
                codec.queueInputBuffer(
                    inputBufferIndex,
                    0,
                    0,
                    0,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM,
                )
                    return false
            }

            codec.queueInputBuffer(
                inputBufferIndex,
                0,
                sampleSize,
                extractor.sampleTime,
                0,
            )
            extractor.advance()
        }
        return true
    }

    /** Releases the resampler, the codec and the extractor. */
    override fun close() {
        LOGGER.info("Disposing resampler")
        resampler.dispose()
        decoder.release()
        extractor.release()
    }

    /**
     * Extracts and decodes raw PCM data from the audio source.
     * @param bufferInfo Container for the extracted data.
     * @param outputBuffer Output byte array to store the decoded PCM.
     * @return Number of bytes decoded, or -1 when no more data is available.
     */
    fun extractSamplePCMData(
        bufferInfo: MediaCodec.BufferInfo,
        outputBuffer: ByteArray,
    ): Int {
        // While input remains, each call feeds one sample and drains what is ready. Once input
        // ends, it only drains, returning 0 while the decoder has not yet given its end of stream,
        // and -1 only once it has and nothing decoded is left.
        if (!extractionComplete &&
            extractData(extractor, decoder)
        ) {
            return decodeData(decoder, bufferInfo, outputBuffer)
        }
        extractionComplete = true
        val data = decodeData(decoder, bufferInfo, outputBuffer)
        if (data > 0 || !decodingComplete) {
            return data
        }
        return -1
    }

    /** Resets the decode for looping the audio. */
    fun reset() {
        val startTimeUs = TimeUnit.MILLISECONDS.toMicros(track.startTimeMs)
        // Seeks to the sync frame nearest the start time. The flush drops decoder buffers from
        // before the seek.
        extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
        decoder.flush()
        extractionComplete = false
        decodingComplete = false
    }

    /** Seeks to a specific position in the audio file.
     *  @param positionUs Target position in microseconds.
     */
    fun seekTo(positionUs: Long) {
        extractor.seekTo(positionUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
        decoder.flush()
        // Pending resampled bytes belong to the old position and are discarded.
        decodedSamples.clear()
        extractionComplete = false
        decodingComplete = false
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(AudioDecoder::class.java)
    }
}
