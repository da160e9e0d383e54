/*
 * Header banner that asks for the notifications permission on Android 13 and later. It shows only
 * when the permission is not granted and the stored asked flag is false. Both the close and enable
 * buttons set that flag, and enable also requests the permission through the activity. On
 * construction the flag is reset when the system says a rationale should be shown, so the banner
 * can come back after a denial.
 */
package com.telmezo.android.radio.favorites

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.banner.IHeaderViewBehaviour
import com.telmezo.android.radio.main.MainActivity
import com.telmezo.data.managers.PreferencesManager

import javax.inject.Inject

class NotificationsPermissionBehaviour constructor(activity: BaseActivity) : IHeaderViewBehaviour {
    init {
        Application.injector().inject(this)

        // This check needs preferencesManager, so it must follow the injection line above.
        if (activity.shouldShowRequestPermissionRationale(POST_NOTIFICATIONS)) {
            preferencesManager.setAskedNotificationsPermission(false)
        }
    }

    @Inject
    lateinit var preferencesManager: PreferencesManager

    override fun canDisplayHeader(activity: BaseActivity?): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !isPostNotificationsGranted(activity)
                && !askedForNotificationPermission()
    }

    override fun onCloseClick() {
        preferencesManager.setAskedNotificationsPermission(true)
    }

    override fun onEnableClick(activity: BaseActivity?) {
        // The flag is set before the request so the banner stays hidden on the next refresh,
        // whatever the user answers.
        preferencesManager.setAskedNotificationsPermission(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            activity != null
        ) {
            // In Android 13 (Api 33) or higher the app can ask
            activity.ensurePermission(
                POST_NOTIFICATIONS,
                MainActivity.POST_NOTIFICATION_REQUEST_CODE,
                activity.resources.getString(R.string.ask_notifications_permission_message),
                null
            )
        }
    }

    private fun isPostNotificationsGranted(activity: BaseActivity?): Boolean {
        // A null activity counts as not granted, so on API 33 and later with the flag unset the
        // banner still shows.
        return activity?.let {
            ContextCompat.checkSelfPermission(
                it,
                POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } ?: false
    }

    private fun askedForNotificationPermission(): Boolean {
        return preferencesManager.askedNotificationsPermission
    }

    override fun getButtonText(): Int {
        return R.string.favorites_info_button
    }

    override fun getMessageText(): Int {
        return R.string.favorites_banner_permission_message
    }
}
