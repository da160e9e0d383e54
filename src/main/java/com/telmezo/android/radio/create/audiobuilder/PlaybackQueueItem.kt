package com.telmezo.android.radio.create.audiobuilder

import com.telmezo.android.radio.create.models.ComposableSection
import com.telmezo.android.radio.create.models.ComposableSegment
import kotlin.math.max

/**
 * An item of the playback queue: a segment within its parent section, with
 * the time bounds used to compute the progress of the section and the segment.
 */
data class PlaybackQueueItem(
        val section: ComposableSection,
        val segment: ComposableSegment,
        var sectionStartTimeMs: Long = 0,
        var sectionEndTimeMs: Long = 0,
        var segmentStartTimeMs: Long = 0,
        var segmentEndTimeMs: Long = 0
) {
    /**
     * Get the section progress at a given playback time.
     */
    fun sectionProgress(timeMs: Long): Float {
        // The duration can be zero or negative. max(…, 1) keeps the division finite.
        val sectionDurationMs = sectionEndTimeMs - sectionStartTimeMs
        // A time before the start counts as 0 elapsed.
        val sectionElapsedTimeMs = 0L.coerceAtLeast(timeMs - sectionStartTimeMs).toFloat()
        
        // Example: with bounds 1000 to 3000, a time of 2000 gives 0.5. A time of 4000 is capped at
        // 1.
        return (sectionElapsedTimeMs / max(sectionDurationMs, 1L)).coerceAtMost(1F)
    }

    /**
     * Get the segment progress at a given playback time.
     */
    fun segmentProgress(timeMs: Long): Float {
        val segmentDurationMs = segmentEndTimeMs - segmentStartTimeMs
        // A time before the segment start counts as 0. Example: with bounds 0 to 500, a time of
        // 250 gives 0.5.
        val segmentElapsedTimeMs = 0L.coerceAtLeast(timeMs - segmentStartTimeMs).toFloat()

        return (segmentElapsedTimeMs / max(segmentDurationMs, 1L)).coerceAtMost(1F)
    }
}
