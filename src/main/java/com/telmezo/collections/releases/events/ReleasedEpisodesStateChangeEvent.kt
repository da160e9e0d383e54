/*
 * Carries the episodes of one change to the new releases collection, tagged with its kind; ADDED
 * is the only kind, and added() builds it.
 */
package com.telmezo.collections.releases.events

import com.telmezo.data.models.Episode

/**
 * Episodes entered the user's new releases collection.
 */
data class ReleasedEpisodesStateChangeEvent(val state: State, val episodes: List<Episode>) {
    enum class State {
        ADDED,
    }

    companion object {
        @JvmStatic
        fun added(episodes: List<Episode>) = ReleasedEpisodesStateChangeEvent(State.ADDED, episodes)
    }
}
