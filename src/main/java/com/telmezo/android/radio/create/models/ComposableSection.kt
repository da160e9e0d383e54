package com.telmezo.android.radio.create.models

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * Each section built without an id gets a fresh random UUID, so otherwise identical sections are
 * not equal.
 */
@Serializable
data class ComposableSection(
    val id: String = UUID.randomUUID().toString(),
    val type: String, // Section type
    var name: String,
    var segments: List<ComposableSegment> = emptyList(),
    val expectedDurationMs: Long? = null,
    var script: String? = null,
    var backgroundSegment: ComposableSegment? = null, // Background audio for the entire section
) {
    /**
     * Return true if this section is empty.
     */
    fun isEmpty(): Boolean =
        segments.isEmpty() || segments.all { segment -> !segment.isReady }

    /**
     * Return true if this section is playable (a section is playable if it's not empty).
     */
    val canPlay: Boolean get() = !isEmpty()

    /**
     * Total trimmed duration of the ready segments
     */
    val durationMs: Long get() {
        // Segments that aren't ready count as zero: ready segments trimmed to 3000 and 2000 ms
        // give 5000.
        return segments.filter { it.isReady }.sumOf { it.trimmedDurationMs }
    }
}
