package com.telmezo.audiocomposer.resampler.processor

/**
 * Returns the input array itself unchanged; release has nothing to free.
 */
class PassthroughAudioProcessor : AudioProcessor {
    override fun processData(sourceData: ByteArray): ByteArray =
        sourceData

    override fun release() {
        // nothing to do
    }
}
