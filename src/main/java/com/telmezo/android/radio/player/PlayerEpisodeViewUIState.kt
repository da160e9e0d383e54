/*
 * Immutable player state: playing episode or null, and next-episode availability.
 */
package com.telmezo.android.radio.player

import com.telmezo.data.models.Episode

data class PlayerEpisodeViewUIState(val currentlyPlayingEpisode: Episode? = null,
                     val hasPlaylist: Boolean = false)
