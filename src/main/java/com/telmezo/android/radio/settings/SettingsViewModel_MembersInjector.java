/*
 * Dagger members-injection helpers for SettingsViewModel. Each static method writes one dependency
 * straight into a field of the given instance. There are no null checks and no required call
 * order, and the target fields must stay non-private for these assignments to compile.
 */
package com.telmezo.android.radio.settings;

import com.telmezo.android.radio.intercom.IntercomManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.AppReviewManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.SupportManager;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

/**
 * See more info on this class content at {@link SettingsViewModel}.
 */
public abstract class SettingsViewModel_MembersInjector implements MembersInjector<SettingsViewModel> {
  public static void injectSupportManager(SettingsViewModel instance, SupportManager supportManager) {
    instance.supportManager = supportManager;
  }

  public static void injectUserManager(SettingsViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectBus(SettingsViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPreferencesManager(SettingsViewModel instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  /**
   * Overwrites whatever the field already holds, so the last manager passed wins.
   */
  public static void injectAppReviewManager(SettingsViewModel instance,
      AppReviewManager appReviewManager) {
    instance.appReviewManager = appReviewManager;
  }

  public static void injectIntercomManager(SettingsViewModel instance,
      IntercomManager intercomManager) {
    instance.intercomManager = intercomManager;
  }
}
