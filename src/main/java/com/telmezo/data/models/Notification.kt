/*
 * Describes one notification of a given Type, which may link an episode or an episode message. Its
 * timestamps are held as strings and parsed into Dates on each read. Identity prefers the remote
 * id and falls back to the local id.
 */
package com.telmezo.data.models

import com.telmezo.data.sync.SyncableModel
import com.telmezo.data.util.FormatUtil
import com.telmezo.data.util.ObjectUtil
import java.util.Date

data class Notification @JvmOverloads constructor(
    val notificationType: Type,
    var remoteId: Int? = null,
    var localId: String? = null,
    var createdAt: String? = null,
    override var deletedAt: String? = null,
    var readAt: String? = null,
    var seenAt: String? = null,
    var expiresAt: String? = null,
    var episode: Episode? = null,
    var newEpisodeMessage: NewEpisodeMessage? = null
) : Model<Notification>(remoteId), SyncableModel {
    /**
     * Builds localId from the remote id, e.g. 42 gives "REMOTE-42".
     */
    constructor(i: Int, type: Type) : this(type) {
        remoteId = i
        localId = "REMOTE-$i"
    }

    /**
     * Parsed again from createdAt on each read.
     */
    val createdAtDate: Date?
        get() = FormatUtil.parseISODateTimeUTC(createdAt)

    val expiresAtDate: Date?
        get() = FormatUtil.parseISODateTimeUTC(expiresAt)

    /**
     * Reports 0 while remoteId is null.
     */
    override val id: Int
        get() = remoteId ?: 0

    override fun equalsById(o: Any?): Boolean {
        if (o !is Notification) {
            return false
        }

        // Remote ids decide only when both are set; e.g. 5 against null falls through to comparing
        // localIds.
        return if (this.remoteId != null && o.remoteId != null)
            this.remoteId == o.remoteId
        else
            ObjectUtil.safeEquals(this.localId, o.localId)

    }

    override fun toString(): String {
        return "{ Notification localId: $localId remoteId: $remoteId type: $notificationType}"
    }

    enum class Type {
        NEW_EPISODE,
        NEW_EPISODE_MESSAGE,
        NEW_POST
    }
}
