/*
 * Holds what the show settings screen displays: the Show, three toggles, and the string resource
 * naming the episode sorting.
 */
package com.telmezo.android.radio.show

import com.telmezo.android.R
import com.telmezo.data.models.Show

data class ShowSettingsUIState(
    val show: Show,
    val autoDownloadNewEpisodes: Boolean = false,
    val enableNotifications: Boolean = false,
    val reverseOrder: Boolean = false,
    var userEpisodesSortingStringRes: Int = R.string.show_options_episodes_sorting_newest_to_oldest
)
