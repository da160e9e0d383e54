package com.telmezo.audiocomposer

import java.io.File

/**
 * Loads waveform values from file starting at startTime. A null downsampleFactor skips
 * downsampling.
 */
class WaveformLoaderCoroutine(private val generator: WaveformGenerator, private val file: File, private val startTime: Long, private val downsampleFactor: Int?) {

    suspend fun run(): List<Int>  {
        // Open the audio file
        generator.prepareAudioFile(file, startTime)

        // Extract the audio data
        val data = generator.readSamplePCMData()

        // Downsample
        if (downsampleFactor != null) {
            val downsampled = generator.downsample(data, downsampleFactor)
            // A null result from downsample falls back to the full sample list.
            if (downsampled != null) {
                return downsampled
            }
        }

        // Convert the samples to a list of ints.
        return data.map{i -> i.toInt()}
    }
}
