/*
 * A single static setter Dagger's member injection uses to assign NotificationsActivity's
 * notificationsManager property.
 */
package com.telmezo.android.radio.notifications;

import com.telmezo.data.notifications.NotificationsManager;
import dagger.MembersInjector;

/**
 * See more info on this class content at {@link NotificationsActivity}.
 */
public abstract class NotificationsActivity_MembersInjector implements MembersInjector<NotificationsActivity> {
  /**
   * The Kotlin lateinit property exposes its backing field, which is assigned here directly.
   */
  public static void injectNotificationsManager(NotificationsActivity instance, NotificationsManager notificationsManager) {
    instance.notificationsManager = notificationsManager;
  }
}
