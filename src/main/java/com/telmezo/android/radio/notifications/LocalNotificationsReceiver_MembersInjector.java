/*
 * Dagger's member injection sets LocalNotificationsReceiver's package-visible _bus field through
 * this static method.
 */
package com.telmezo.android.radio.notifications;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

public abstract class LocalNotificationsReceiver_MembersInjector implements MembersInjector<LocalNotificationsReceiver> {

  public static void inject_bus(LocalNotificationsReceiver instance, EventBus bus) {
    instance._bus = bus;
  }
}
