/*
 * Base for notification modules that own an inclusive block of system notification ids. Callers
 * pass their own notification id, which is folded into the block. Service intents are forwarded to
 * _onIntent only when the id they carry lies inside the block. show posts the notification at once
 * with the large icon last loaded for that id, then has DynamicSystemNotificationImageLoader fetch
 * the new image.
 */
package com.telmezo.android.radio.system.modules;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telmezo.android.radio.system.SystemNotificationHelper;
import com.telmezo.android.radio.system.SystemNotificationsService;
import com.telmezo.imageloader.ImageLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This type of system notification module support a range of notification ids (auto generated).
 */
public abstract class RangeSystemNotificationModule extends BaseSystemNotificationModule {

  static final Logger LOGGER = LoggerFactory.getLogger(RangeSystemNotificationModule.class);

  /**
   * Inclusive bounds: both ends are valid system ids.
   */
  private final int _notificationMinId;
  private final int _notificationMaxId;
  private final DynamicSystemNotificationImageLoader _backgroundImageLoader;

  public RangeSystemNotificationModule(SystemNotificationsService service, String notificationChannelId, int notificationMinId, int notificationMaxId, ImageLoader imageLoader) {
    this(service, notificationChannelId, notificationMinId, notificationMaxId, imageLoader, 0);
  }

  public RangeSystemNotificationModule(SystemNotificationsService service, String notificationChannelId, int notificationMinId, int notificationMaxId, ImageLoader imageLoader, int notificationDefaultPlaceholderResource) {
    super(service, notificationChannelId);

    _notificationMinId = notificationMinId;
    _notificationMaxId = notificationMaxId;
    // The placeholder bitmap is decoded once here and handed to the loader.
    _backgroundImageLoader = new DynamicSystemNotificationImageLoader(service, imageLoader, getNotificationManager(), BitmapFactory.decodeResource(service.getResources(), notificationDefaultPlaceholderResource));
  }

  /**
   * Only sets up the channel; there is no subscription or other state to release, so onDestroy has
   * nothing to undo.
   */
  @Override
  public void onCreate() {
    // Configure the notification channel
    configureChannel();
  }

  @Override
  public void onIntent(Intent intent, int flags, int startId) {
    int systemNotificationId = SystemNotificationHelper.getSystemNotificationId(intent);

    // Intents whose id falls outside the block belong to another module and are ignored.
    if (systemNotificationId < _notificationMinId || systemNotificationId > _notificationMaxId) {
      return;
    }

    _onIntent(intent, flags, startId);
  }

  @Override
  public void onDestroy() {
  }

  protected abstract void _onIntent(Intent intent, int flags, int startId);

  public void show(int notificationId, NotificationCompat.Builder builder) {
    show(notificationId, builder, null);
  }

  public void show(int notificationId, NotificationCompat.Builder builder, String backgroundImageUrl) {
    // Without the POST_NOTIFICATIONS permission the method logs and returns before posting or
    // loading any image.
    if (ContextCompat.checkSelfPermission(getService(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
      LOGGER.error("Failed to get POST_NOTIFICATIONS permission");
      return;
    }

    // The same notificationId always maps to the same system id, so showing again updates the
    // existing notification rather than adding one.
    int systemNotificationId = _generateSystemNotificationId(notificationId);

    // Show the notification with the previous attached background image (we'll fetch the
    // actual background image in background replacing the current one as soon as it's loaded)
    builder.setLargeIcon(_backgroundImageLoader.getLastImage(systemNotificationId));

    // Posting happens before the image load, so the notification appears at once, and the loader,
    // given the builder, can render it again when the image arrives.
    builder.setChannelId(getNotificationChannelId());

    // Render (or update) the notification
    getNotificationManager().notify(systemNotificationId, builder.build());

    // Load the background image
    _backgroundImageLoader.load(systemNotificationId, backgroundImageUrl, builder);
  }

  private int _generateSystemNotificationId(int notificationId) {
    // Folds the id into the block. With min 1000 and max 1099 the block holds 100 ids, so id 250
    // maps to 1000 + 50 = 1050. Ids 50 and 150 both map to 1050, so the later show replaces the
    // earlier notification.
    return _notificationMinId + (notificationId % (_notificationMaxId - _notificationMinId + 1));
  }
}
