/*
 * Holds the discovery screen's playback view state; the defaults mean idle playback, no current
 * episode and no locked-episode sheet.
 */
package com.telmezo.android.radio.main.discovery

import com.telmezo.data.models.Episode
import com.telmezo.playback.PlaybackManager

data class DiscoverUIState (
	// Playback state
    val playbackState: PlaybackManager.State = PlaybackManager.State.NONE,

	// The currently playing episode
	val currentlyPlayingEpisode: Episode? = null,

    val showEpisodeLockedSheet: Boolean = false,
)
