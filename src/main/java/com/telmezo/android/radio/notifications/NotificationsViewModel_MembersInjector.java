/*
 * Static setters through which Dagger's member injection assigns NotificationsViewModel's
 * notifications manager and playback manager fields, one field per method and with no checks.
 */
package com.telmezo.android.radio.notifications;

import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class NotificationsViewModel_MembersInjector implements MembersInjector<NotificationsViewModel> {

  public static void injectNotificationsManager(NotificationsViewModel instance, NotificationsManager notificationsManager) {
    instance.notificationsManager = notificationsManager;
  }

  public static void injectPlaybackManager(NotificationsViewModel instance, PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }
}
