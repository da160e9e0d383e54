package com.telmezo.android.radio.chat

import com.telmezo.data.models.Episode

/**
 * The data representing the chat UI
 */
data class ChatUIState(
    val episode: Episode,
    val isPlaying: Boolean = false,
    val isUserBanned: Boolean = false,
    val isUserUnverified: Boolean = false,
    val newMessageText: String = "",
    val chatHeaderData: ChatHeaderData? = null,
    val headerUsersPreviewCount: Int = 5,
)
