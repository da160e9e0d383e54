package com.telmezo.android.radio.create.models

import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Defaults are evaluated at construction: each new instance draws a random id, and endTimeMs takes
 * durationMs at that moment without following later changes to it.
 */
@Serializable
data class ComposableSegment(
    // The segment ID. This field is IMMUTABLE.
    val id: String = UUID.randomUUID().toString(),

    // The segment type. This field is IMMUTABLE.
    val type: SegmentType,

    // The segment status. This field is MUTABLE.
    var status: SegmentStatus = SegmentStatus.PROCESSING,

    // The segment name. This field is MUTABLE.
    var name: String,

    // The audio filename extension, without dot. For example "mp3". This value is IMMUTABLE.
    val audioFilenameExtension: String,

    // The total audio duration, in milliseconds. This field is MUTABLE.
    var durationMs: Long = 0,

    // The time offset, in milliseconds, marking the beginning of the segment portion
    // that should be included in the composed audio track. This value is 0 unless the
    // segment has been trimmed. This field is MUTABLE.
    var startTimeMs: Long = 0,

    // The time offset, in milliseconds, marking the ending of the segment portion
    // that should be included in the composed audio track. This value matches the
    // durationMs value unless the segment has been trimmed. This field is MUTABLE.
    var endTimeMs: Long = durationMs,

    // The audio volume, used to mix this audio with the rest of the episode audio.
    // This field is MUTABLE.
    var volume: Float = 1f
) {
    /**
     * Length of the kept portion; for example, start 1000 and end 4000 give 3000 ms.
     */
    val trimmedDurationMs: Long
        get() = endTimeMs - startTimeMs

    val isReady: Boolean
        get() = status == SegmentStatus.READY

    companion object {
        /**
         * Created once and shared, so changes to its mutable fields are seen by every holder.
         */
        val empty = ComposableSegment(
            type = SegmentType.RECORDING,
            name = "",
            audioFilenameExtension = ""
        )
    }

    /**
     * Both enums serialize by constant name, so renaming a constant breaks stored segments.
     */
    enum class SegmentType {
        RECORDING,
        EXTERNAL,
        EFFECT
    }

    enum class SegmentStatus {
        // The segment audio file is still being processed.
        PROCESSING,

        // The segment audio file is ready to use.
        READY,

        // The segment is in an error state.
        ERROR
    }
}
