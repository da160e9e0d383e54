package com.telmezo.android.radio.chat

import androidx.compose.runtime.Stable
import com.telmezo.data.models.Episode
import com.telmezo.data.models.EpisodeMessage
import com.telmezo.data.models.UserModel

/**
 * The state of the Chat screen. Whenever this state gets updated, the UI is re-rendered
 * to keep the two in sync.
 */
@Stable
data class ChatViewState(
    // We don't expose this property. Access it with public methods.
    private val episode: Episode,

    val isUserBanned: Boolean,

    val isUserUnverified: Boolean,

    // We don't expose this property. Access it with public methods.
    private val shouldShowMenu: Boolean,

    val newMessageText: String,

    val loggedUser: UserModel?,
) {
    companion object {
        @Stable
        val empty = ChatViewState(
            episode = Episode.empty,
            isUserBanned = false,
            isUserUnverified = false,
            shouldShowMenu = true,
            newMessageText = "",
            loggedUser = null,
        )

        @Stable
        val demoBanned = empty.copy(isUserBanned = true)

        @Stable
        val demoUnverified = empty.copy(isUserUnverified = true)
    }

    /**
     * When shouldShowMenu is false, no message shows a menu. A non-pending message always shows
     * it.
     */
    fun canShowMessageMenu(message: EpisodeMessage): Boolean {
        // A pending message shows its context menu only if some action can be
        // performed on it
        val hasActions = canBan(message, false) ||
            canDelete(message, false) ||
            canResend(message) ||
            canBan(message, true) ||
            canDelete(message, true) ||
            canReport(message)

        return shouldShowMenu && (!message.status.isPending() || hasActions)
    }

    /**
     * checkIfBanned true means retrying after BAN_FAILURE; false means a first ban. Only the
     * episode author may ban, and never on their own messages.
     */
    fun canBan(message: EpisodeMessage, checkIfBanned: Boolean): Boolean {
        if (message.status.isPending()) return false

        return if (canModify() && loggedUser?.userId != message.authorId) {
            checkIfBanned == (message.status == EpisodeMessage.Status.BAN_FAILURE)
        } else {
            false
        }
    }

    /**
     * Same true/false split as canBan, but both the episode author and the message author may
     * delete.
     */
    fun canDelete(message: EpisodeMessage, checkIfDeleted: Boolean): Boolean {
        if (message.status.isPending()) return false

        return if (canModify() || loggedUser?.userId == message.authorId) {
            checkIfDeleted == (message.status == EpisodeMessage.Status.DELETE_FAILURE)
        } else {
            false
        }
    }

    fun canResend(message: EpisodeMessage) = message.status == EpisodeMessage.Status.SEND_FAILURE

    /**
     * Reporting is allowed for any settled message not written by the logged user.
     */
    fun canReport(message: EpisodeMessage): Boolean {
        return when {
            (message.status.isPending()) -> false
            loggedUser?.userId == message.authorId -> false
            else -> true
        }
    }

    /**
     * False when no user is logged in; otherwise true only for the episode's author.
     */
    private fun canModify() = loggedUser != null && episode.authorId == loggedUser.userId
}
