/*
 * Injects the event bus, playback manager, PlaybackSleepManager and preferences into a
 * PlayerSettingsViewModel. Each static setter assigns one field with no check and replaces any
 * previous value, so the fields must be accessible from this package.
 */
package com.telmezo.android.radio.player.settings;

import com.telmezo.android.radio.playback.PlaybackSleepManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * It is abstract and made only of static methods, so it is used without an instance of its own.
 */
public abstract class PlayerSettingsViewModel_MembersInjector implements MembersInjector<PlayerSettingsViewModel> {
  public static void injectBus(PlayerSettingsViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPlaybackManager(PlayerSettingsViewModel instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }

  public static void injectPlaybackSleepManager(PlayerSettingsViewModel instance,
      PlaybackSleepManager playbackSleepManager) {
    instance.playbackSleepManager = playbackSleepManager;
  }

  public static void injectPreferences(PlayerSettingsViewModel instance,
      PreferencesManager preferences) {
    instance.preferences = preferences;
  }
}
