/*
 * A segment with an optional source file and media item. Equality and hashing use all four
 * properties, so renaming a segment changes both.
 */
package com.telmezo.android.radio.creationflow.models

import androidx.media3.common.MediaItem
import java.io.File
import java.util.UUID

class CreationSegment(
    val id: String = UUID.randomUUID().toString(),
    var title: String,
    val file: File? = null,
    var mediaItem: MediaItem? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CreationSegment) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (file != other.file) return false
        if (mediaItem != other.mediaItem) return false

        return true
    }

    /**
     * Combines the hashes with multiplier 31 and treats null as 0, which keeps the hash consistent
     * with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (file?.hashCode() ?: 0)
        result = 31 * result + (mediaItem?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CreationSegment(id=$id, title=$title, file=$file, mediaItem=$mediaItem)"
    }
}
