/*
 * Actions the notifications view can send: open one notification with its context, or fetch the
 * notification list.
 */
package com.telmezo.android.radio.notifications

import android.content.Context

import com.telmezo.data.models.Notification

sealed class NotificationsViewAction {
    data class OpenNotification(val context: Context, val notification: Notification) :
        NotificationsViewAction()

    object FetchNotifications : NotificationsViewAction()
}
