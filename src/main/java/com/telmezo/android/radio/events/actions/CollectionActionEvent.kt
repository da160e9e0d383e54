/*
 * Describes a collection add or remove together with its origin, and builds its analytics name.
 */
package com.telmezo.android.radio.events.actions

import com.telmezo.data.models.UserCollection

/**
 * An item was added to or removed from one of the user's collections.
 */
class CollectionActionEvent(val type: UserCollection.Type, val isAdded: Boolean, val from: UserActionFrom) {
    /**
     * Lowercases the type name and appends the action: LIKED_EPISODES gives
     * sp_radio_liked_episodes_add when added and sp_radio_liked_episodes_remove when removed.
     */
    val name: String
        get() = "sp_radio_" + type.name.lowercase() + if (isAdded) "_add" else "_remove"

    companion object {
        @JvmStatic
        fun add(type: UserCollection.Type, from: UserActionFrom): CollectionActionEvent = CollectionActionEvent(type, true, from)

        @JvmStatic
        fun remove(type: UserCollection.Type, from: UserActionFrom): CollectionActionEvent = CollectionActionEvent(type, false, from)
    }
}
