/*
 * One resampler step: processData converts a whole block of bytes, and release frees what the
 * processor holds.
 */
package com.telmezo.audiocomposer.resampler.processor

/**
 * Converts a block of 16-bit PCM from the input format to the output format.
 */
interface AudioProcessor {
    fun processData(sourceData: ByteArray): ByteArray

    fun release()
}
