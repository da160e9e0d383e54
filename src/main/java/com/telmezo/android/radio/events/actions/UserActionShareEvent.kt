/*
 * Describes a share and builds its analytics name from the resource and the optional destination.
 */
package com.telmezo.android.radio.events.actions

/**
 * An episode, show or user was shared, to a destination when one was picked.
 */
class UserActionShareEvent(val resource: Resource, val destination: Destination?) {
    enum class Resource { EPISODE, SHOW, USER }

    enum class Destination { INSTAGRAM_STORY, FACEBOOK_STORY, MESSENGER, COPY_LINK, OTHER }

    /**
     * The destination suffix is added only when a destination is set: SHOW with COPY_LINK gives
     * sp_radio_share_show_copy_link, and SHOW alone gives sp_radio_share_show.
     */
    val name: String
        get() = "sp_radio_share_" + resource.name.lowercase() + (destination?.let { "_" + it.name.lowercase() } ?: "")

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(resource: Resource, destination: Destination? = null): UserActionShareEvent =
            UserActionShareEvent(resource, destination)
    }
}
