/*
 * Channel layouts, where count is the number of samples per frame in byte-size arithmetic.
 */
package com.telmezo.audiocomposer.resampler.data

enum class ResamplerChannel(val count: Int) {
    MONO(1),
    STEREO(2)
}
