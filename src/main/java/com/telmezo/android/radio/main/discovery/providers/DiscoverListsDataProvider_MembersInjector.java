/*
 * Dagger's member injection uses this to put the EventBus into a DiscoverListsDataProvider by
 * assigning its package-visible bus field directly.
 */
package com.telmezo.android.radio.main.discovery.providers;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

public abstract class DiscoverListsDataProvider_MembersInjector implements MembersInjector<DiscoverListsDataProvider> {

  public static void injectBus(DiscoverListsDataProvider instance, EventBus bus) {
    instance.bus = bus;
  }
}
