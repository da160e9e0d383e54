/*
 * Wraps a ComposableEpisode together with the kind of change made to it: added, deleted or
 * updated. The companion factories build one event per kind, so callers pick the change by method
 * rather than by passing a State.
 */
package com.telmezo.android.radio.events.create

import com.telmezo.android.radio.create.models.ComposableEpisode

/**
 * This event provides changes to the `ComposableEpisode` object.
 */
class ComposableEpisodeChangeEvent constructor(
    val episode: ComposableEpisode,
    val state: State
) {
    enum class State {
        ADDED, DELETED, UPDATED
    }

    companion object {
        fun added(episode: ComposableEpisode): ComposableEpisodeChangeEvent {
            return ComposableEpisodeChangeEvent(episode, State.ADDED)
        }

        fun deleted(episode: ComposableEpisode): ComposableEpisodeChangeEvent {
            return ComposableEpisodeChangeEvent(episode, State.DELETED)
        }

        fun updated(episode: ComposableEpisode): ComposableEpisodeChangeEvent {
            return ComposableEpisodeChangeEvent(episode, State.UPDATED)
        }
    }
}
