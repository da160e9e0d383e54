/*
 * Builds nine notification modules on creation, each with a channel id and a notification id, and
 * drives them through the service lifecycle. Each module gets onCreate in list order. Every start
 * command goes to all of them, so each module must pick out the intents meant for it. Each module
 * gets onDestroy before the list is emptied. Binding returns a plain Binder, so it keeps the
 * service alive but offers no interface.
 */
package com.telmezo.android.radio.system;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager;
import com.telmezo.android.radio.system.modules.ComposableEpisodePublishingSystemNotificationModule;
import com.telmezo.android.radio.system.modules.ComposableEpisodeReminderSystemNotificationModule;
import com.telmezo.android.radio.system.modules.DownloadedSystemNotificationModule;
import com.telmezo.android.radio.system.modules.DownloadingSystemNotificationModule;
import com.telmezo.android.radio.system.modules.LocalSystemNotificationModule;
import com.telmezo.android.radio.system.modules.NewEpisodeMessageSystemNotificationModule;
import com.telmezo.android.radio.system.modules.NewEpisodePostSystemNotificationModule;
import com.telmezo.android.radio.system.modules.NewEpisodeSystemNotificationModule;
import com.telmezo.android.radio.system.modules.PlaybackSystemNotificationModule;
import com.telmezo.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Hosts the system notification modules (playback, downloads, new episodes, messages, creation,
 * local reminders). The Application keeps it bound for the whole process; the notifications'
 * actions come back as start commands and are passed to every module.
 */
public class SystemNotificationsService extends Service {

    @Inject ImageLoader _imageLoader;
    @Inject FirebaseAnalyticsManager _analyticsManager;

    private final IBinder _binder = new Binder();
    private final List<SystemNotificationModule> _modules = new ArrayList<>();
    private NotificationManagerCompat _notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        Application.injector().inject(this);

        // Assigned before any module is constructed, so getNotificationManager() already returns
        // it while the modules are being built.
        _notificationManager = NotificationManagerCompat.from(this);

        // Ids must differ between modules based on SimpleSystemNotificationModule, which builds
        // its dismiss action and PendingIntent request code from the id. Channels may be shared,
        // as the two download modules and the two news modules do.
        _modules.add(new PlaybackSystemNotificationModule(this, "playback", 1, _imageLoader));
        _modules.add(new DownloadingSystemNotificationModule(this, "downloads", 2, _imageLoader));
        _modules.add(new DownloadedSystemNotificationModule(this, "downloads", 3, _imageLoader));
        _modules.add(new NewEpisodeSystemNotificationModule(this, "news", 4, _imageLoader));
        _modules.add(new NewEpisodePostSystemNotificationModule(this, "news", 5, _imageLoader));
        _modules.add(new NewEpisodeMessageSystemNotificationModule(this, "messages", 6, _imageLoader));
        _modules.add(new ComposableEpisodeReminderSystemNotificationModule(this, "create", 7, _imageLoader));
        _modules.add(new ComposableEpisodePublishingSystemNotificationModule(this, "create", 8, _imageLoader));
        // This module gets the range 1000 to 1099 instead of a single id, which keeps it clear of
        // ids 1 to 8 above.
        _modules.add(new LocalSystemNotificationModule(this, "howto", 1000, 1099, _imageLoader));

        for (SystemNotificationModule module : _modules) {
            module.onCreate();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (SystemNotificationModule module : _modules) {
            module.onIntent(intent, flags, startId);
        }

        // With START_NOT_STICKY, a killed process does not get the service restarted just to
        // deliver a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return _binder;
    }

    @Override
    public void onDestroy() {
        for (SystemNotificationModule module : _modules) {
            module.onDestroy();
        }
        // Emptied only after every module is destroyed, so the list never keeps a destroyed
        // module.
        _modules.clear();

        super.onDestroy();
    }

    public NotificationManagerCompat getNotificationManager() {
        return _notificationManager;
    }
}
