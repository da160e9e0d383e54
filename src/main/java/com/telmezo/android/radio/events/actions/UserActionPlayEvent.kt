/*
 * Records which kind of resource the user started playing and from where, with a static factory
 * for Java.
 */
package com.telmezo.android.radio.events.actions

/**
 * Playback of an episode or a show was started by the user.
 */
class UserActionPlayEvent(val resource: Resource, val from: UserActionFrom) {
    enum class Resource { EPISODE, SHOW }

    companion object {
        @JvmStatic
        fun create(resource: Resource, from: UserActionFrom): UserActionPlayEvent = UserActionPlayEvent(resource, from)
    }
}
