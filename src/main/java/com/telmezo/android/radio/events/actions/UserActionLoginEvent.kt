/*
 * Carries the channel of a user login; the JvmStatic create factory lets Java build the event from
 * the channel alone.
 */
package com.telmezo.android.radio.events.actions

import com.telmezo.data.events.AuthStateChangeEvent

/**
 * The user logged in through a channel (email, Google, Facebook...).
 */
class UserActionLoginEvent(val channel: AuthStateChangeEvent.Channel) {
    companion object {
        @JvmStatic
        fun create(channel: AuthStateChangeEvent.Channel): UserActionLoginEvent = UserActionLoginEvent(channel)
    }
}
