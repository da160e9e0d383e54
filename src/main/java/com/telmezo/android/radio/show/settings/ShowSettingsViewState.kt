/*
 * Immutable snapshot of the show settings screen: the show plus the four values the view model
 * derives from it and from preferences.
 */
package com.telmezo.android.radio.show.settings

import com.telmezo.data.models.Show

data class ShowSettingsViewState(
    val show: Show,
    val autoDownloadNewEpisodes: Boolean,
    val autoDownloadLocalEpisodes: Int,
    val enableNotifications: Boolean,
    val reverseOrder: Boolean
) {
    companion object {
        /**
         * Starting point for the view model, which replaces only the show; every flag is off and
         * the local episode count is zero.
         */
        val empty = ShowSettingsViewState(
            show = Show.emptyShow(),
            autoDownloadNewEpisodes = false,
            autoDownloadLocalEpisodes = 0,
            enableNotifications = false,
            reverseOrder = false
        )

        private val demo = run {
            val show = Show.emptyShow().apply {
                favoritedAt = "something"
                autoDownloadEnabled = true
            }

            return@run ShowSettingsViewState(
                show = show,
                autoDownloadNewEpisodes = false,
                autoDownloadLocalEpisodes = 5,
                enableNotifications = false,
                reverseOrder = false
            )
        }
    }
}
