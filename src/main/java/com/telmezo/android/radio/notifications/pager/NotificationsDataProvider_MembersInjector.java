/*
 * Dagger's member injection assigns NotificationsDataProvider's package-visible bus field through
 * this static setter.
 */
package com.telmezo.android.radio.notifications.pager;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

public abstract class NotificationsDataProvider_MembersInjector implements MembersInjector<NotificationsDataProvider> {

  public static void injectBus(NotificationsDataProvider instance, EventBus bus) {
    instance.bus = bus;
  }
}
