/*
 * Two counters driven by playback: the loop reads the AudioTrack head position every 50 ms,
 * reports progress through notifyProgressUpdate, and fires notifyBoundaryTimeReach as each entry
 * of boundaryTimes is passed, stopping the scope after the last entry.
 */
package com.telmezo.audiocomposer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Boundary notifier coroutine
 */
class BoundaryNotifierCoroutine(private val player: AudioCompositionPlayer) {

    suspend fun run(scope: CoroutineScope) {
        if (player.boundaryTimes.isEmpty()) {
            scope.cancel()
        }

        var boundaryIndex = 0

        // Progress update interval
        val updateIntervalMs = 50L

        while (scope.isActive) {
            // Head position is in frames, so 22050 frames at 44100 Hz gives 500 ms.
            var numMSecPlayed = 1000L * player.audioTrack.playbackHeadPosition / player.builder.builderConfig.sampleRate

            // Only the current index is checked, so at most one boundary fires per tick, in list
            // order.
            if (numMSecPlayed >= player.boundaryTimes[boundaryIndex]) {
                player.notifyBoundaryTimeReach(player.boundaryTimes[boundaryIndex])
                boundaryIndex++
            }

            if (boundaryIndex > player.boundaryTimes.lastIndex) {
                scope.cancel()
            }

            player.notifyProgressUpdate(numMSecPlayed)

            delay(updateIntervalMs)
        }
    }
}
