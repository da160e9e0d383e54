/*
 * Records a show by its id, with created and deleted timestamps for syncing and an optional
 * attached show object.
 */
package com.telmezo.data.models

import com.telmezo.data.sync.SyncableModel
import java.util.Objects

class SupportedShow(private val showId: Int) : Model<SupportedShow>(), SyncableModel {

    var show: Show? = null
    var createdAt: String? = null
    override var deletedAt: String? = null

    override val id: Int
        get() = showId

    /**
     * Instances are equal only when the id and both timestamps match; the attached show is ignored
     * here and in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SupportedShow) {
            equals(other)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(showId, createdAt, deletedAt)
    }

    fun equals(show: SupportedShow?): Boolean {
        return if (show == null) {
            false
        } else {
            showId == show.showId && createdAt == show.createdAt && deletedAt == show.deletedAt
        }
    }
}
