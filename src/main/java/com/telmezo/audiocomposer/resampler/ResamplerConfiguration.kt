/*
 * Bundles the options a Resampler is built from: quality, plus the channel layout and sample rate
 * on each side.
 */
package com.telmezo.audiocomposer.resampler

import com.telmezo.audiocomposer.resampler.data.ResamplerChannel
import com.telmezo.audiocomposer.resampler.data.ResamplerQuality

data class ResamplerConfiguration (
    val quality: ResamplerQuality,
    val inputChannel: ResamplerChannel,
    val inputSampleRate: Int,
    val outputChannel: ResamplerChannel,
    val outputSampleRate: Int
)
