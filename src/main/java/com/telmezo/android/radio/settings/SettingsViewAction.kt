/*
 * Settings actions are modelled as one closed set of values, some carrying a possibly null Context
 * or BaseActivity and the rest being payload-free singletons.
 */
package com.telmezo.android.radio.settings

import android.content.Context
import com.telmezo.android.radio.common.BaseActivity

/**
 * Being sealed, every subtype lives in this file, so an exhaustive when over it must be updated
 * whenever a variant is added.
 */
sealed class SettingsViewAction {
    /**
     * This is the only variant that takes a plain Context rather than a BaseActivity.
     */
    data class GetHelp(val context: Context?): SettingsViewAction()
    data class Report(val activity: BaseActivity?): SettingsViewAction()
    data class ReviewApp(val activity: BaseActivity?): SettingsViewAction()
    data class Login(val activity: BaseActivity?): SettingsViewAction()
    /**
     * Payload-free variants are objects, so every use refers to the same instance.
     */
    object Logout: SettingsViewAction()
    data class DeleteAccount(val activity: BaseActivity?): SettingsViewAction()
    object SetContentCountry: SettingsViewAction()
    object SetContentLanguage: SettingsViewAction()
    object SetDownloadMobile: SettingsViewAction()
    object SetStorage: SettingsViewAction()
    data class SetAutoDownload(val activity: BaseActivity?): SettingsViewAction()
    /**
     * isChecked carries the toggle's new state alongside the activity.
     */
    data class SetNewEpisodeNotification(val activity: BaseActivity?, val isChecked: Boolean): SettingsViewAction()
    data class OpenStatistics(val activity: BaseActivity?): SettingsViewAction()
    object SetTheme: SettingsViewAction()
    data class OpenProfile(val activity: BaseActivity?): SettingsViewAction()
    data class OpenBlockedUsers(val activity: BaseActivity?): SettingsViewAction()
    data class OpenPrivacy(val activity: BaseActivity?): SettingsViewAction()
    data class OpenAbout(val activity: BaseActivity?): SettingsViewAction()
}
