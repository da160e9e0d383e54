/*
 * Carries the position and duration the player screen shows for an episode, which may be null; the
 * JvmStatic factory lets Java build the event through PlayerUIProgressChangeEvent.create.
 */
package com.telmezo.android.radio.events

import com.telmezo.data.models.Episode

/**
 * The player screen moved the shown position of an episode (a seek in progress or its end).
 */
class PlayerUIProgressChangeEvent(val episode: Episode?, val currentTime: Long, val duration: Long) {
    companion object {
        @JvmStatic
        fun create(episode: Episode?, currentTime: Long, duration: Long): PlayerUIProgressChangeEvent =
            PlayerUIProgressChangeEvent(episode, currentTime, duration)
    }
}
