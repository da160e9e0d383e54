/*
 * Static setters that write six dependencies into MainViewModel fields: the event bus and the
 * user, notifications, preferences, playback and remote-config managers. Each setter copies its
 * argument straight into the field with no checks, so a null argument leaves that field null.
 */
package com.telmezo.android.radio.main;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.remoteconfig.RemoteConfigManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * The class is abstract and has no instance members, so its setters are called statically with the
 * target view model.
 */
public abstract class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  public static void injectBus(MainViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectUserManager(MainViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectNotificationsManager(MainViewModel instance,
      NotificationsManager notificationsManager) {
    instance.notificationsManager = notificationsManager;
  }

  public static void injectPreferencesManager(MainViewModel instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectPlaybackManager(MainViewModel instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }

  public static void injectRemoteConfigManager(MainViewModel instance,
      RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }
}
