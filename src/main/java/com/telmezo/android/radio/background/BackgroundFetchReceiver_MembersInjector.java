/*
 * Gives a BackgroundFetchReceiver its BackgroundFetchManager by assigning the _manager field
 * directly, so that field must be visible from this package.
 */
package com.telmezo.android.radio.background;


import dagger.MembersInjector;

public abstract class BackgroundFetchReceiver_MembersInjector implements MembersInjector<BackgroundFetchReceiver> {

  public static void inject_manager(BackgroundFetchReceiver instance, BackgroundFetchManager manager) {
    instance._manager = manager;
  }
}
