package com.telmezo.data.models

import com.telmezo.data.util.StringUtil
import java.io.Serializable

/**
 * messageId is copied into modelId only at construction; later assignments to messageId leave
 * modelId unchanged.
 */
data class EpisodeMessage @JvmOverloads constructor(
        var messageId: Int,
        var localId: String? = null,
        var episodeId: Int = 0,
        var episodeType: EpisodeType = EpisodeType.RECORDED,
        var status: Status = Status.NONE,
        var text: String? = null,
        var createdAt: String? = null,
        var authorId: Int = 0,
        var authorFullname: String? = null,
        var authorSiteUrl: String? = null,
        var authorImageOriginalUrl: String? = null,
        var isAuthorOwner: Boolean = false,
        var appName: String? = null,
        var appUrl: String? = null
) : Model<EpisodeMessage>(messageId), Serializable {
    companion object {
        /**
         * Changing this breaks deserializing previously serialized instances.
         */
        const val serialVersionUID = 1L
    }

    enum class EpisodeType {
        RECORDED,
        LIVE
    }

    enum class Status(private val isPending:Boolean, private val isFailure:Boolean) {
        NONE (false, false),
        SENDING(true, false),
        SEND_SUCCESS(false, false),
        SEND_FAILURE(false, true),
        DELETING(true, false),
        DELETE_SUCCESS(false, false),
        DELETE_FAILURE(false, true),
        BANNING(true, false),
        BAN_SUCCESS(false, false),
        BAN_FAILURE(false, true),
        REPORTING(true, false),
        REPORT_SUCCESS(false, false),
        REPORT_FAILURE(false, true);

        fun isFailure():Boolean {
            return this.isFailure
        }

        fun isPending():Boolean {
            return this.isPending
        }
    }

    /**
     * The equals() override for models equals by ID, falling back to localId
     */
    override fun equalsById(other:Any?):Boolean {
        if (other is EpisodeMessage) {
            // Smart cast makes this call resolve to the private overload below, so it does not
            // recurse.
            return equalsById(other)
        } else {
            return false
        }
    }

    /**
     * Return whenever the two provided message objects are equal, based on messageId or localId
     */
    private fun equalsById(a:EpisodeMessage?): Boolean {
        if (a == null) {
            return false
        }

        // Given messages have the same messageID
        if (this.messageId != 0 && a.messageId != 0 && this.messageId == a.messageId) {
            return true
        }

        // Given messages have the same localId
        if (!StringUtil.isEmpty(this.localId) && !StringUtil.isEmpty(a.localId)) {
            return this.localId == a.localId
        }

        return false
    }

    /**
     * Return a message hash code based on the (not empty) messageId or localId
     */
    override fun hashCode(): Int {

        // Nonzero messageId first, then localId's hash, then 1 when both are unset.
        if (this.messageId != 0) {
            return this.messageId
        }

        return if (this.localId != null) this.localId.hashCode() else 1
    }
}
