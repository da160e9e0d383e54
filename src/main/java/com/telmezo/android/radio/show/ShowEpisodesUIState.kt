/*
 * Immutable snapshot of playback state, the playing episode and locked-sheet visibility; the
 * defaults describe nothing playing.
 */
package com.telmezo.android.radio.show

import com.telmezo.data.models.Episode
import com.telmezo.playback.PlaybackManager

data class ShowEpisodesUIState(
    val playbackState: PlaybackManager.State = PlaybackManager.State.NONE,
    val currentlyPlayingEpisode: Episode? = null,
    val showEpisodeLockedSheet: Boolean = false
)
