/*
 * Posts notifications under one fixed id for the module, with an optional tag to keep several at
 * once. Every post first runs _prepare, which adds the last background image, the module's channel
 * and a delete intent aimed at the service. Background images load after the post through
 * SystemNotificationImageLoader. The foreground pair ties the notification to the service's
 * foreground state, and _visible follows what is shown.
 */
package com.telmezo.android.radio.system.modules;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telmezo.android.radio.system.SystemNotificationImageLoader;
import com.telmezo.android.radio.system.SystemNotificationsService;
import com.telmezo.imageloader.ImageLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This type of system notification module shows its notifications under one fixed id (several at
 * once when each has its own tag). Dismissing one comes back to the service as an intent and
 * reaches onDismiss().
 */
public abstract class SimpleSystemNotificationModule extends BaseSystemNotificationModule {

    static final Logger LOGGER = LoggerFactory.getLogger(SimpleSystemNotificationModule.class);

    private final int _notificationId;
    private final String _dismissAction;
    private final SystemNotificationImageLoader _backgroundImageLoader;
    /**
     * One flag for the whole module: with tags, hiding or dismissing any one of them sets it false
     * even while others are still shown.
     */
    private boolean _visible;

    public SimpleSystemNotificationModule(SystemNotificationsService service, String notificationChannelId, int notificationId, ImageLoader imageLoader) {
        this(service, notificationChannelId, notificationId, imageLoader, 0);
    }

    public SimpleSystemNotificationModule(SystemNotificationsService service, String notificationChannelId, int notificationId, ImageLoader imageLoader, int notificationDefaultPlaceholderResource) {
        super(service, notificationChannelId);

        _notificationId = notificationId;
        // The id in the action name gives each module its own delete action, so onIntent reacts
        // only to that module's dismissals.
        _dismissAction = "com.telmezo.android.SystemNotificationModule.DISMISS_" + notificationId;
        _backgroundImageLoader = new SystemNotificationImageLoader(service, imageLoader, getNotificationManager(), notificationId, BitmapFactory.decodeResource(service.getResources(), notificationDefaultPlaceholderResource));
    }

    @Override
    public void onCreate() {
        // Notification channels exist only from Android O, so older versions skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configureChannel();
        }
    }

    @Override
    public void onIntent(Intent intent, int flags, int startId) {
        // A null intent or any other action is ignored, since every module receives every start
        // command.
        if (intent != null && _dismissAction.equals(intent.getAction())) {
            _visible = false;
            onDismiss();
        }
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Called when the user dismisses the notification.
     */
    public void onDismiss() {
    }

    public int getNotificationId() {
        return _notificationId;
    }

    public boolean isVisible() {
        return _visible;
    }

    public void show(NotificationCompat.Builder builder) {
        show(builder, null);
    }

    public void show(NotificationCompat.Builder builder, String backgroundImageUrl) {
        show(null, builder, backgroundImageUrl);
    }

    /**
     * Shows the notification under the given tag (null for none).
     */
    public void show(String tag, NotificationCompat.Builder builder, String backgroundImageUrl) {
        // Without the permission nothing is posted; the failure is only logged.
        if (ContextCompat.checkSelfPermission(getService(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            LOGGER.error("Failed to get POST_NOTIFICATIONS permission");
            return;
        }

        // The builder must be prepared before build(), so the posted notification already carries
        // the channel, icon and delete intent.
        _prepare(builder);
        getNotificationManager().notify(tag, _notificationId, builder.build());
        _visible = true;

        // The image load starts only after the first post, so the notification appears without
        // waiting for its picture.
        _backgroundImageLoader.load(tag, backgroundImageUrl, builder);
    }

    public void hide() {
        hide(null);
    }

    public void hide(String tag) {
        getNotificationManager().cancel(tag, _notificationId);
        _visible = false;
    }

    /**
     * Shows the notification and keeps the service in the foreground while it is shown.
     */
    public void enterForeground(NotificationCompat.Builder builder, String backgroundImageUrl) {
        // Unlike show(), this runs no permission check, posts without a tag and uses the
        // image-load overload that takes no tag.
        _prepare(builder);
        getService().startForeground(_notificationId, builder.build());
        _visible = true;

        _backgroundImageLoader.load(backgroundImageUrl, builder);
    }

    /**
     * Leaves the foreground; the notification is removed or stays as a plain notification.
     */
    public void exitForeground(boolean removeNotification) {
        // With DETACH the notification stays on screen, so _visible stays true unless the
        // notification is removed.
        getService().stopForeground(removeNotification ? Service.STOP_FOREGROUND_REMOVE : Service.STOP_FOREGROUND_DETACH);

        if (removeNotification) {
            _visible = false;
        }
    }

    private void _prepare(NotificationCompat.Builder builder) {
        // The last image loaded stands in until the new one arrives
        builder.setLargeIcon(_backgroundImageLoader.getLastImage());
        // From Android O a notification without a channel is not shown, so every post sets the
        // module's channel.
        builder.setChannelId(getNotificationChannelId());

        Intent dismissIntent = new Intent(_dismissAction, null, getService(), getServiceClass());
        // The request code is the notification id, and FLAG_UPDATE_CURRENT replaces the extras of
        // a matching PendingIntent, so every post and every tag shares one delete PendingIntent
        // per module. FLAG_IMMUTABLE stops the intent from being filled in when it is sent.
        builder.setDeleteIntent(PendingIntent.getService(getService(), _notificationId, dismissIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
