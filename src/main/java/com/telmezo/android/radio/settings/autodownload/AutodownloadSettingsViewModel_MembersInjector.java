/*
 * Dagger helpers that write the event bus and preferences manager directly into an
 * AutodownloadSettingsViewModel's fields, one dependency per static method, with no checks or
 * ordering between them.
 */
package com.telmezo.android.radio.settings.autodownload;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;

import dagger.MembersInjector;

/**
 * See more info on this class content at {@link AutodownloadSettingsViewModel}.
 */
public abstract class AutodownloadSettingsViewModel_MembersInjector implements MembersInjector<AutodownloadSettingsViewModel> {
  public static void injectBus(AutodownloadSettingsViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPreferencesManager(AutodownloadSettingsViewModel instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
