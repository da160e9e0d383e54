/*
 * The user actions the show settings screen sends to its view model; both toggles carry an
 * optional activity used for login checks.
 */
package com.telmezo.android.radio.show.settings

import com.telmezo.android.radio.show.ShowActivity

sealed class ShowSettingsViewAction {
    data class ToggleAutoDownloadNewEpisodes(val activity: ShowActivity?, val enabled: Boolean) : ShowSettingsViewAction()
    data class ToggleNotifications(val activity: ShowActivity?, val enabled: Boolean) : ShowSettingsViewAction()
    data class ReverseOrder(val enabled: Boolean) : ShowSettingsViewAction()
}
