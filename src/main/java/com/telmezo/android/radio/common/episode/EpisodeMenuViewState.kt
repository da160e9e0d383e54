/*
 * Immutable snapshot the episode menu renders; the view model replaces it via copy.
 */
package com.telmezo.android.radio.common.episode

import com.telmezo.data.models.Episode
import com.telmezo.playback.PlaybackManager

data class EpisodeMenuViewState(
    // The playback state
    val playbackState: PlaybackManager.State,

    // The episode playing. Could be null.
    val currentlyPlayingEpisode: Episode?
    ) {

    companion object {
        /**
         * Initial state before any playback data.
         */
        val empty = EpisodeMenuViewState(
            playbackState = PlaybackManager.State.NONE,
            currentlyPlayingEpisode = null
        )
    }
}
