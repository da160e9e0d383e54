/*
 * Runs a blocking MediaCodec encode loop. PCM pulled from the builder is queued into an AAC
 * encoder, and encoded frames go to an MP4 muxer once the encoder reports its output format. The
 * progress flow is reset at the start, updated after each queued chunk and set to 1 when the loop
 * ends. Encoder and muxer are released in a finally block, so a failure still frees them before
 * the exception reaches the caller.
 */
package com.telmezo.audiocomposer

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.File

/**
 * Encodes the builder's PCM stream to AAC in an MP4 file. progress goes from 0 to 1 as the PCM is
 * read.
 */
class AudioCompositionExporter(private val builder: AudioCompositionBuilder) {

    data class Progress(val percentage: Float)

    private val progressState = MutableStateFlow(Progress(0f))
    val progress: StateFlow<Progress> = progressState

    fun exportAudio(outputFile: File): File {
        val config = builder.builderConfig
        // PCM bytes per second, used to timestamp each input buffer; 44100 Hz stereo 16-bit gives
        // 176400.
        val bytesPerSecond = config.sampleRate.toLong() * config.channelCount * config.bytesPerSample
        // Expected PCM size of the whole composition, kept at least 1 so the progress division is
        // never by zero.
        val totalBytes = config.bytesCountInDuration(builder.calculateTotalDuration()).coerceAtLeast(1)
        progressState.value = Progress(0f)

        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, config.sampleRate, config.channelCount)
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE)
        // Lets the encoder accept input chunks as large as the pcm buffer below.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, BUFFER_SIZE)

        val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        encoder.start()
        // The muxer is not started here. It can start only once the encoder's output format, and
        // with it the track, is known.
        val muxer = MediaMuxer(outputFile.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

        val info = MediaCodec.BufferInfo()
        val pcm = ByteArray(BUFFER_SIZE)
        var bytesRead = 0L
        var inputDone = false
        var trackIndex = -1
        try {
            while (true) {
                // Once the end-of-stream buffer is queued, only the output side keeps running
                // until the encoder drains.
                if (!inputDone) {
                    val inputIndex = encoder.dequeueInputBuffer(TIMEOUT_US)
                    if (inputIndex >= 0) {
                        val inputBuffer = encoder.getInputBuffer(inputIndex)!!
                        inputBuffer.clear()
                        // The timestamp comes from the bytes fed so far. At 176400 bytes per
                        // second, 16384 bytes fed gives 92879 µs for the next buffer.
                        val presentationUs = bytesRead * 1_000_000L / bytesPerSecond
                        val n = builder.readSamplePCMData(pcm)
                        // A negative count ends the composition. An empty buffer flagged end of
                        // stream tells the encoder to flush.
                        if (n < 0) {
                            encoder.queueInputBuffer(inputIndex, 0, 0, presentationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            // Copies no more than the codec's input buffer can hold.
                            val size = minOf(n, inputBuffer.remaining())
                            inputBuffer.put(pcm, 0, size)
                            encoder.queueInputBuffer(inputIndex, 0, size, presentationUs, 0)
                            bytesRead += size
                            // Capped at 1 because the bytes read can run past the estimated total.
                            progressState.value = Progress((bytesRead.toFloat() / totalBytes).coerceAtMost(1f))
                        }
                    }
                }

                val outputIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
                if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // This arrives once, before any encoded data. The track is added and the muxer
                    // started here because samples can't be written earlier.
                    trackIndex = muxer.addTrack(encoder.outputFormat)
                    muxer.start()
                } else if (outputIndex >= 0) {
                    val outputBuffer = encoder.getOutputBuffer(outputIndex)!!
                    // Codec config buffers are not written, since the format given to addTrack
                    // already carries that data.
                    val isConfig = info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
                    if (!isConfig && info.size > 0 && trackIndex >= 0) {
                        outputBuffer.position(info.offset)
                        outputBuffer.limit(info.offset + info.size)
                        muxer.writeSampleData(trackIndex, outputBuffer, info)
                    }
                    // Every dequeued output buffer goes back to the codec, whether it was written
                    // or not.
                    encoder.releaseOutputBuffer(outputIndex, false)
                    // The encoder passes the end-of-stream flag on to its last output buffer, and
                    // that buffer ends the loop.
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                        break
                    }
                }
            }
        } finally {
            encoder.stop()
            encoder.release()
            // The muxer is stopped only if it was started, but it is always released.
            if (trackIndex >= 0) {
                muxer.stop()
            }
            muxer.release()
        }
        progressState.value = Progress(1f)
        return outputFile
    }

    companion object {
        private const val BIT_RATE = 128_000
        /**
         * Size of the PCM read buffer and also the encoder's maximum input size.
         */
        private const val BUFFER_SIZE = 16 * 1024
        /**
         * Each dequeue waits at most 10 ms, so the loop keeps alternating between feeding input
         * and draining output.
         */
        private const val TIMEOUT_US = 10_000L
    }
}
