package com.telmezo.audiocomposer.resampler

import com.telmezo.audiocomposer.resampler.processor.AudioProcessor
import com.telmezo.audiocomposer.resampler.processor.AudioProcessorFactory

/**
 * Wraps one processor, chosen once from the configuration; the choice is never revisited.
 */
class Resampler(configuration: ResamplerConfiguration) {
    private val audioProcessor: AudioProcessor
    private var isDisposed: Boolean = false

    /**
     * Dispose resampler and release the underline resources.
     */
    fun dispose() {
        isDisposed = true
        audioProcessor.release()
    }

    /**
     * Perform the resample on the input data.
     */
    fun resample(inputData: ByteArray): ByteArray {
        return audioProcessor.processData(inputData)
    }

    /**
     * Constructor
     *
     * @param configuration class containing resampler options.
     */
    init {
        // Matching input and output formats get a passthrough, so no native context is created.
        audioProcessor = AudioProcessorFactory.createAudioProcessor(configuration)
    }

}
