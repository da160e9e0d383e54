package com.telmezo.android.radio.player.playlist

import com.telmezo.data.models.Episode
import com.telmezo.playback.PlaybackManager

/**
 * The play queue: the episode playing, the ones coming next and their total duration.
 */
data class PlayerPlaylistUIState(
    val currentlyPlayingEpisode: Episode? = null,
    val playbackState: PlaybackManager.State? = null,
    val nextEpisodes: List<Episode> = emptyList(),
    val formattedDuration: String = ""
)
