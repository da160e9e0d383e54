/*
 * Provides a static setter that assigns the preferences manager to a notifications permission
 * behaviour's injected field.
 */
package com.telmezo.android.radio.favorites;

import com.telmezo.data.managers.PreferencesManager;

import dagger.MembersInjector;

public abstract class NotificationsPermissionBehaviour_MembersInjector implements MembersInjector<NotificationsPermissionBehaviour> {

  public static void injectPreferencesManager(NotificationsPermissionBehaviour instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
