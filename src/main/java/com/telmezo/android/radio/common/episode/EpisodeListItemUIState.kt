package com.telmezo.android.radio.common.episode

import com.telmezo.data.models.Episode
import com.telmezo.playback.PlaybackManager

/**
 * UI state for the episode list item ViewModel
 */
data class EpisodeListItemUIState(
    val playbackState: PlaybackManager.State = PlaybackManager.State.NONE,
    val currentlyPlayingEpisode: Episode? = null,
)
