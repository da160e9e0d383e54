/*
 * Sets DownloadedSystemNotificationModule's event bus by direct assignment, so the module's _bus
 * field must not be private.
 */
package com.telmezo.android.radio.system.modules;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

public abstract class DownloadedSystemNotificationModule_MembersInjector implements MembersInjector<DownloadedSystemNotificationModule> {

  public static void inject_bus(DownloadedSystemNotificationModule instance, EventBus bus) {
    instance._bus = bus;
  }
}
