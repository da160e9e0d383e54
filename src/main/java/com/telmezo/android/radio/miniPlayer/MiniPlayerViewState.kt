/*
 * Immutable snapshot of everything the mini player displays. The view model builds each new state
 * by copying one.
 */
package com.telmezo.android.radio.miniPlayer

import com.telmezo.data.models.Episode
import com.telmezo.playback.PlaybackManager

data class MiniPlayerViewState(
    val currentlyPlayingEpisode: Episode?,
    val queueItems: Int,
    val playbackState: PlaybackManager.State,
    val playbackProgress: Float,
    val imageUrl: String?,
    val title: String?,
    val subtitle: String?
) {
    companion object {
        /**
         * Starting point: no episode, empty queue, state NONE, zero progress and no text or image.
         */
        val empty = MiniPlayerViewState(
            null,
            0,
            PlaybackManager.State.NONE,
            0f,
            null,
            null,
            null
        )

        /**
         * Sample with a seven-item queue and state NONE. demoPlayback shows the same content
         * playing at 0.4 progress.
         */
        private val demo = MiniPlayerViewState(
            null,
            7,
            PlaybackManager.State.NONE,
            0f,
            null,
            "Batman",
            "In the search for Joker"
        )
        private val demoPlayback = MiniPlayerViewState(
            null,
            7,
            PlaybackManager.State.PLAYING,
            0.4f,
            null,
            "Batman",
            "In the search for Joker"
        )
    }
}
