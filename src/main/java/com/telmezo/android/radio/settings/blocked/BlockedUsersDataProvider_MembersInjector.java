package com.telmezo.android.radio.settings.blocked;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

/**
 * See more info on this class content at {@link BlockedUsersDataProvider}.
 */
public abstract class BlockedUsersDataProvider_MembersInjector implements MembersInjector<BlockedUsersDataProvider> {
  /**
   * Sets the bus field directly, so that field must stay non-private.
   */
  public static void injectBus(BlockedUsersDataProvider instance, EventBus bus) {
    instance.bus = bus;
  }
}
