package com.telmezo.android.radio.dialogs.whatsnew

import android.content.Context
import com.telmezo.android.radio.dialogs.DialogLayoutModel
import com.telmezo.android.radio.dialogs.DialogTrigger
import com.telmezo.data.managers.PreferencesManager

/**
 * Displays the Whats New dialog only if the current version of the app
 * is fresh new and the user switched from an older version.
 */
class WhatsNewDialogTrigger(
    private val context: Context,
    private val preferencesManager: PreferencesManager,
) : DialogTrigger {

    override fun shouldBeDisplayed(): Boolean {
        // If the package info can't be read, assume an update so the dialog is not suppressed.
        val isUpdating = try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Equal install and update times mean a fresh install that has never been updated.
            pInfo.firstInstallTime != pInfo.lastUpdateTime
        } catch (e: Exception) {
            true
        }
        // 1323 is the current app version code
        val hasToShowOnVersion = preferencesManager.lastVersionDisplayedWhatsNewScreen < 1323
        // All three must hold: the layout model targets 1323, the app was updated, and the dialog
        // hasn't yet been recorded as shown for 1323.
        return (WhatsNewDialogLayoutModel.versionCodeToShowOn == 1323) && isUpdating && hasToShowOnVersion
    }

    override fun getLayoutModel(): DialogLayoutModel {
        return WhatsNewDialogLayoutModel
    }
}
