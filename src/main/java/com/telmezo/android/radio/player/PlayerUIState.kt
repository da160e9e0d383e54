package com.telmezo.android.radio.player

import com.telmezo.playback.PlaybackManager

// Immutable snapshot of the UI modelling the state of the player.
data class PlayerUIState(
  private val isPlaying: Boolean = false,
  val playbackState: PlaybackManager.State,
  val isLive: Boolean,
  val queueItems: Int = 0,
  val currentTime: Long = 0,
  val totalDuration: Long = 0,
  val shouldDisplayQueue: Boolean = false,
  val isSettingsOpen: Boolean = false,
)
