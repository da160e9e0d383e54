/*
 * Quality levels, whose declaration order matters because the ordinal is passed to native code.
 */
package com.telmezo.audiocomposer.resampler.data

enum class ResamplerQuality {
    FASTEST,
    LOD,
    MEDIUM,
    HIGH,
    BEST
}
