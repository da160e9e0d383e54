/*
 * Helpers for system notifications: reading the notification id an intent carries back, and
 * checking whether a channel can show anything at all.
 */
package com.telmezo.android.radio.system;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public class SystemNotificationHelper {

    /**
     * Extra carrying the system notification id on the intents a notification sends back to
     * SystemNotificationsService.
     */
    public static final String EXTRA_SYSTEM_NOTIFICATION_ID = "systemNotificationId";

    /**
     * Returns -1 when the intent is null or carries no id.
     */
    public static int getSystemNotificationId(Intent intent) {
        return intent != null ? intent.getIntExtra(EXTRA_SYSTEM_NOTIFICATION_ID, -1) : -1;
    }

    /**
     * A channel is enabled when the app may post notifications and the channel, if it exists, is
     * not blocked.
     */
    public static boolean isNotificationChannelEnabled(Context context, String channelId) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }

        // Channels exist only from Android O; on older versions the app-wide switch checked above
        // is the whole answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            // A channel that has not been created yet counts as enabled; a channel set to no
            // importance does not.
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }

        return true;
    }
}
