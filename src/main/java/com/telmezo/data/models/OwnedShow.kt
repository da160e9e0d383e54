/*
 * Models one owned show by its show id, with sync timestamps; equality and hashing use showId,
 * createdAt and deletedAt but not show.
 */
package com.telmezo.data.models

import com.telmezo.data.sync.SyncableModel
import java.util.Objects

/**
 * This class models a single owned show
 */
class OwnedShow(private val showId: Int) : Model<OwnedShow>(), SyncableModel {
    var show: Show? = null

    var createdAt: String? = null
    override var deletedAt: String? = null

    override val id: Int
        get() = showId

    override fun equals(other: Any?): Boolean {
        if (other !is OwnedShow) {
            return false
        }

        // other is smart-cast here, so this calls the OwnedShow? overload below instead of
        // recursing.
        return equals(other)

    }

    override fun hashCode(): Int {
        return Objects.hash(showId, createdAt, deletedAt)
    }

    fun equals(show: OwnedShow?): Boolean {
        // A null argument never matches.
        return if (show == null) {
            false
        } else this.showId == show.showId && this.createdAt == show.createdAt && this.deletedAt == show.deletedAt

    }
}
