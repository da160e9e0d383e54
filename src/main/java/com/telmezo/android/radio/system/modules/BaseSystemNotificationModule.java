/*
 * Gives every notification module the same base: the owning SystemNotificationsService, a channel
 * id, and the NotificationManagerCompat taken from the service at construction. Subclasses supply
 * their NotificationChannel through getNotificationChannel. configureChannel registers that
 * channel with the platform on Android O and later, and skips it when the subclass returns null.
 * isChannelEnabled asks SystemNotificationHelper about the same channel id that subclasses pass to
 * their builders.
 */
package com.telmezo.android.radio.system.modules;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.telmezo.android.radio.system.SystemNotificationHelper;
import com.telmezo.android.radio.system.SystemNotificationModule;
import com.telmezo.android.radio.system.SystemNotificationsService;

public abstract class BaseSystemNotificationModule implements SystemNotificationModule {

    private final SystemNotificationsService _service;
    private final String _notificationChannel;
    private final NotificationManagerCompat _notificationManager;

    public BaseSystemNotificationModule(SystemNotificationsService service, String notificationChannel) {
        _service = service;
        _notificationChannel = notificationChannel;
        // The manager is fetched once, here, so the service must already provide it when the
        // module is constructed.
        _notificationManager = service.getNotificationManager();
    }

    public SystemNotificationsService getService() {
        return _service;
    }

    public Class getServiceClass() {
        return _service.getClass();
    }

    public Resources getResources() {
        return _service.getResources();
    }

    public NotificationManagerCompat getNotificationManager()
    {
        return _notificationManager;
    }

    protected String getNotificationChannelId() {
        return _notificationChannel;
    }

    //
    // Notification channel
    //

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void configureChannel()
    {
        NotificationManager notificationManager = (NotificationManager)_service.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = getNotificationChannel();
        // A null channel leaves registration to someone else; DownloadingSystemNotificationModule
        // returns null here.
        if(notificationChannel != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    protected abstract NotificationChannel getNotificationChannel();
    
    protected boolean isChannelEnabled(){
        return SystemNotificationHelper.isNotificationChannelEnabled(getService(), getNotificationChannelId());
    }
}
