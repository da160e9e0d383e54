/*
 * Immutable snapshot of what the mini player shows: episode, queue size, playback state, progress
 * and display text, every field defaulted.
 */
package com.telmezo.android.radio.miniPlayer

import com.telmezo.data.models.Episode
import com.telmezo.playback.PlaybackManager

data class MiniPlayerUIState(
    private val currentlyPlayingEpisode: Episode? = null,
    val queueItems: Int = 0,
    val playbackState: PlaybackManager.State = PlaybackManager.State.NONE,
    val playbackProgress: Float = 0f,
    val imageUrl: String? = null,
    val title: String? = null,
    val subtitle: String? = null
)
