/*
 * Episode info screen state: shown episode, loading flag, autodownload dialog visibility; defaults
 * empty.
 */
package com.telmezo.android.radio.player.info

import com.telmezo.data.models.Episode

data class PlayerEpisodeInfoUIState (

    val episode: Episode? = null,

    val isLoading: Boolean = false,

    val showAutodownloadDialog: Boolean = false
)
