package com.telmezo.audiocomposer

import android.media.AudioTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * Audio playback coroutine
 */
class AudioPlaybackCoroutine(private val player: AudioCompositionPlayer) {

    suspend fun run(scope: CoroutineScope) {
        var n : Int
        val buffer = ByteArray(player.bufferSize)
        var numWrittenToAudioTrack = 0

        while (scope.isActive) {
            // Read the PCM data from the builder, and stop the loop if the end of the data is reached.
            n = player.builder.readSamplePCMData(buffer)
            if (n < 0) {
                val numChannels = player.builder.builderConfig.channelCount
                val bytesPerSample = player.builder.builderConfig.bytesPerSample

                // The marker is in frames, so bytes are divided by frame size. For example, 8820
                // bytes of 16-bit stereo is 8820 / (2 * 2) = 2205 frames, and the marker fires
                // when the last written frame plays.
                player.audioTrack.notificationMarkerPosition = numWrittenToAudioTrack / (numChannels * bytesPerSample)
                break
            }

            // Write the PCM data to the AudioTrack object
            val status = player.audioTrack.write(buffer, 0, n)
            if (status >= 0) {
                // write returns the bytes actually accepted, which can be fewer than n. Only those
                // count toward the end marker.
                numWrittenToAudioTrack += status
            } else {
                player.handleAudioTrackError(status)
                player.stop()
            }

            // Stop player coroutine if playback was paused
            if (player.audioTrack.playState == AudioTrack.PLAYSTATE_PAUSED) {
                // Cancelling makes isActive false, so the loop ends at its next check.
                scope.cancel()
            }
        }
    }
}
