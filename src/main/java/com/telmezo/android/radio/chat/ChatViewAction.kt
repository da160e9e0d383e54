/*
 * Lists every action the Chat screen can trigger as a sealed hierarchy, so a when over it can
 * cover all cases. FetchChatMessages carries no data and is a single object, while each other
 * action carries the text, message, activity or context it needs.
 */
package com.telmezo.android.radio.chat

import android.content.Context
import com.telmezo.data.models.EpisodeMessage

/**
 * All the available actions that can be triggered in the Chat screen.
 */
sealed class ChatViewAction {
    object FetchChatMessages : ChatViewAction()
    data class UpdateNewMessageText(val value: String) : ChatViewAction()
    data class SendMessage(val activity: ChatActivity) : ChatViewAction()
    data class DeleteMessage(val message: EpisodeMessage) : ChatViewAction()
    data class ReportMessage(val message: EpisodeMessage) : ChatViewAction()
    data class BlockUser(val message: EpisodeMessage) : ChatViewAction()
    data class RetrySendMessage(val message: EpisodeMessage) : ChatViewAction()
    data class VerifyUser(val context: Context) : ChatViewAction()
    data class OpenUser(val context: Context, val message: EpisodeMessage) : ChatViewAction()
}
