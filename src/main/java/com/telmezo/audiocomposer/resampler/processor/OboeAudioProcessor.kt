/*
 * Resamples 16-bit little-endian PCM through a native library. The constructor creates a native
 * context from the configuration. processData copies each chunk into direct buffers, calls native
 * code, and copies the produced bytes back out. release destroys the context, so it must follow
 * the last processData call.
 */
package com.telmezo.audiocomposer.resampler.processor

import com.telmezo.audiocomposer.resampler.ResamplerConfiguration
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.ceil

class OboeAudioProcessor(private val configuration: ResamplerConfiguration) : AudioProcessor {
    private var nativeContext: Long = 0

    init {
        nativeContext = createContext(
            configuration.quality.ordinal,
            configuration.inputChannel.count,
            configuration.inputSampleRate,
            configuration.outputChannel.count,
            configuration.outputSampleRate
        )
    }

    override fun processData(sourceData: ByteArray): ByteArray {
        // calculate input/output parameters
        val samplesInCount = sourceData.size / (configuration.inputChannel.count * 2)
        // This is the expected output byte count plus 10% headroom. For example, 4800 frames going
        // from 48000 Hz to 44100 Hz mono gives ceil(4410) * 1 * 2 * 1.1 = 9702 bytes.
        val bufferOutputMinSize = (ceil(samplesInCount *
                (configuration.outputSampleRate.toDouble() / configuration.inputSampleRate)) *
                configuration.outputChannel.count * 2 * 1.1).toInt()

        // setup input buffer
        val bufferIn = ByteBuffer.allocateDirect(sourceData.size).order(ByteOrder.LITTLE_ENDIAN)
        bufferIn.put(sourceData)

        // setup output buffer
        val bufferOut = ByteBuffer.allocateDirect(bufferOutputMinSize).order(ByteOrder.LITTLE_ENDIAN)

        // process audio buffer
        val samplesOutCount = (processAudioFrame(
                nativeContext, bufferIn, samplesInCount, bufferOut, bufferOutputMinSize
        ) * 2)
        // The native result is in frames, so multiplying by two and by the channel count gives
        // bytes. The result is clamped so it never exceeds the allocated buffer.
        val bufferOutActualSize = Math.min(configuration.outputChannel.count * samplesOutCount, bufferOutputMinSize)

        // get output bytes
        bufferOut.rewind()
        bufferOut.limit(bufferOutActualSize)
        bufferOut.position(0)

        val outputBuffer = ByteArray(bufferOutActualSize)
        bufferOut.get(outputBuffer)

        return outputBuffer
    }

    /**
     * Destroy Oboe resampler context and release its resources.
     */
    override fun release() {
        destroyContext(nativeContext)
    }

    private external fun createContext(
        quality: Int, inputChannel: Int, inputSampleRate: Int, outputChannel: Int, outputSampleRate: Int
    ): Long

    private external fun destroyContext(context: Long)

    private external fun processAudioFrame(
        context: Long, inputBuffer: ByteBuffer, inputBufferFrames: Int,
        outputBuffer: ByteBuffer, outputBufferBytes: Int
    ): Int

    companion object {
        /**
         * Loads the native library once, when the class is first used and before any external
         * call.
         */
        init {
            System.loadLibrary("resampler")
        }
    }
}
