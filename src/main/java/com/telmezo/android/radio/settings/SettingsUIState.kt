/*
 * Holds one snapshot of the settings screen's state: account and feature flags, plus one flag per
 * dialog that says whether that dialog is shown.
 */
package com.telmezo.android.radio.settings

data class SettingsUIState(
    val isLoggedIn: Boolean,
    val isNewEpisodesNotificationsChecked: Boolean,
    val isReportEnabled: Boolean,
    val canAccessStatistics: Boolean,
    // Dialogs
    val showStorageDialog: Boolean,
    val showDownloadMobileDialog: Boolean,
    val showGeneralThemeDialog: Boolean,
    val showContentCountryDialog: Boolean,
    val showContentLanguageDialog: Boolean,
    val showLogoutDialog: Boolean
) {
    companion object {
        /**
         * Starting values: logged out, notifications unchecked, no statistics access and no dialog
         * open; isReportEnabled is the only flag that starts true.
         */
        val empty = SettingsUIState(
            isLoggedIn = false,
            isNewEpisodesNotificationsChecked = false,
            isReportEnabled = true,
            canAccessStatistics = false,
            // Dialogs
            showStorageDialog = false,
            showDownloadMobileDialog = false,
            showGeneralThemeDialog = false,
            showContentCountryDialog = false,
            showContentLanguageDialog = false,
            showLogoutDialog = false
        )
        /**
         * Sample values with every account and feature flag set to true and, as in empty, every
         * dialog hidden.
         */
        val demo = SettingsUIState(
            isLoggedIn = true,
            isNewEpisodesNotificationsChecked = true,
            isReportEnabled = true,
            canAccessStatistics = true,
            // Dialogs
            showStorageDialog = false,
            showDownloadMobileDialog = false,
            showGeneralThemeDialog = false,
            showContentCountryDialog = false,
            showContentLanguageDialog = false,
            showLogoutDialog = false
        )
    }
}
