/*
 * Provides a static setter that assigns the preferences manager to the main activity's injected
 * field.
 */
package com.telmezo.android.radio.main;

import com.telmezo.data.managers.PreferencesManager;

import dagger.MembersInjector;

public abstract class MainActivity_MembersInjector implements MembersInjector<MainActivity> {

  public static void injectPreferencesManager(MainActivity instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
