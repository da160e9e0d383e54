/*
 * Keeps an in-memory, ordered list of sections, each of which owns an ordered, mutable list of
 * segments. Sections are found by id, and segments by id across all sections in section order.
 * Media items are read from those segments, and segments without one are skipped.
 */
package com.telmezo.android.radio.creationflow.managers

import androidx.media3.common.MediaItem
import com.telmezo.android.radio.creationflow.models.CreationSection
import com.telmezo.android.radio.creationflow.models.CreationSegment
import java.util.UUID

class CreationSectionsManager {

    // -- Sections

    private val sections: MutableList<CreationSection> = mutableListOf()

    fun getSection(sectionId: String): CreationSection? {
        return sections.find { it.id == sectionId }
    }

    /**
     * Returns the live backing list rather than a copy, so callers that change it change the
     * manager's state.
     */
    fun getSections(): MutableList<CreationSection> {
        return sections
    }

    fun addSection(section: CreationSection) {
        sections.add(section)
    }

    fun addSections(sections: List<CreationSection>) {
        this.sections.addAll(sections)
    }

    fun duplicateSection(sectionId: String) {
        // first throws NoSuchElementException when no section has this id.
        val sectionToDuplicate = sections.first { it.id == sectionId }
        val index = sections.indexOf(sectionToDuplicate)
        // Inserting at the original's index puts the copy before it. For example, duplicating B in
        // [A,B,C] gives [A,B',B,C].
        sections.add(
            index,
            sectionToDuplicate.copy(
                id = UUID.randomUUID().toString(),
                segments = sectionToDuplicate.segments.map {
                    // Each segment is rebuilt so it gets a fresh random id and the copy gets its
                    // own list; a plain copy would share the original's segment list.
                    CreationSegment(title = it.title, file = it.file, mediaItem = it.mediaItem)
                }.toMutableList()
            )
        )
    }

    fun removeSection(sectionId: String) {
        // Removes every section with this id, and does nothing if none match.
        sections.removeAll { it.id == sectionId }
    }

    fun renameSection(sectionId: String, title: String) {
        getSection(sectionId)?.title = title
    }

    fun clearSections() {
        sections.clear()
    }

    fun reorderSection(fromIndex: Int, toIndex: Int) {
        // removeAt runs first, so toIndex counts positions in the shortened list. For example,
        // [A,B,C] with (0,2) becomes [B,C] and then [B,C,A].
        sections.add(toIndex, sections.removeAt(fromIndex))
    }

    // -- Segments

    fun getSegment(segmentId: String): CreationSegment? {
        // Flattens all segments in section order, so the first match wins if ids repeat.
        val segments = mutableListOf<CreationSegment>()
        sections.map { segments.addAll(it.segments) }
        return segments.find { it.id == segmentId }
    }

    fun addSegment(sectionId: String, segment: CreationSegment) {
        // Unknown section ids are ignored silently, here and in the other lookup-based setters.
        getSection(sectionId)?.segments?.add(segment)
    }

    fun renameSegment(segmentId: String, title: String) {
        getSegment(segmentId)?.title = title
    }

    fun removeSegment(segmentId: String) {
        // Only the first section that contains the id is changed.
        sections.firstOrNull { it.segments.any { segment -> segment.id == segmentId } }?.let {
            it.segments.removeAll { segment -> segment.id == segmentId }
        }
    }

    fun reorderSegment(sectionId: String, fromIndex: Int, toIndex: Int) {
        getSection(sectionId)?.apply {
            // Same index rule as reorderSection, applied within one section.
            segments.add(toIndex, segments.removeAt(fromIndex))
        }
    }

    // -- MediaItems

    fun getMediaItem(segmentId: String): MediaItem? {
        return getSegment(segmentId)?.mediaItem
    }

    fun getMediaItems(sectionId: String): List<MediaItem> {
        // Returns an empty list for an unknown section.
        return getSection(sectionId)?.segments?.mapNotNull { it.mediaItem } ?: listOf()
    }

    fun getAllMediaItems(): List<MediaItem> {
        val segments = mutableListOf<CreationSegment>()
        sections.map { segments.addAll(it.segments) }
        return segments.mapNotNull { it.mediaItem }
    }

    fun setMediaItem(segmentId: String, mediaItem: MediaItem) {
        getSegment(segmentId)?.mediaItem = mediaItem
    }

    fun clearSegments(sectionId: String) {
        getSection(sectionId)?.let {
            it.segments.clear()
        }
    }
}
