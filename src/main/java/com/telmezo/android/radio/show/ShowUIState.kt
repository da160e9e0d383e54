/*
 * Full state of a show screen. Every field except show and pageItems has a default of null or
 * false.
 */
package com.telmezo.android.radio.show

import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show

data class ShowUIState (
    val show: Show,
    val pageItems: List<Any>,
    val previewEpisodeInfo: Episode? = null,
    val isSettingsOpen: Boolean = false,
    val showMiniPlayer:  Boolean  = false,
    val showAutodownloadDialog: Boolean = false
)
