/*
 * Sets AppUpgradeBroadcastReceiver's _bus by direct assignment, so that field cannot be private.
 */
package com.telmezo.android.radio.system.receivers;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

public abstract class AppUpgradeBroadcastReceiver_MembersInjector implements MembersInjector<AppUpgradeBroadcastReceiver> {

  public static void inject_bus(AppUpgradeBroadcastReceiver instance, EventBus bus) {
    instance._bus = bus;
  }
}
