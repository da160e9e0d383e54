/*
 * Chooses the processor for a configuration: a passthrough when channel layout and sample rate
 * match on both sides, otherwise a native resampling processor. Quality never affects this choice.
 */
package com.telmezo.audiocomposer.resampler.processor

import com.telmezo.audiocomposer.resampler.ResamplerConfiguration

object AudioProcessorFactory {
    private fun inputIsOutput(configuration: ResamplerConfiguration): Boolean =
        configuration.inputChannel == configuration.outputChannel &&
                configuration.inputSampleRate == configuration.outputSampleRate

    fun createAudioProcessor(configuration: ResamplerConfiguration): AudioProcessor =
        if (inputIsOutput(configuration))
            PassthroughAudioProcessor()
        else
            OboeAudioProcessor(configuration)
}
