package com.telmezo.android.radio.player

import com.telmezo.data.models.Episode

// UI State
data class PlaybackQueueMediaViewUIState(
    // The episode currently playing
    val currentlyPlayingEpisode: Episode? = null,
    // A flag to indicate if the player has a playlist
    val hasPlaylist: Boolean = false,
)
