/*
 * Describes a chat-open user action as an event with a fixed name and the string form of where it
 * was opened from.
 */
package com.telmezo.android.radio.events.actions

class UserActionChatOpenEvent(private val from: UserActionFrom) {
    val name: String
        get() = "sp_radio_chat_open"

    val openedFrom: String
        get() = from.toString()

    companion object {
        fun create(from: UserActionFrom): UserActionChatOpenEvent {
            return UserActionChatOpenEvent(from)
        }
    }
}
