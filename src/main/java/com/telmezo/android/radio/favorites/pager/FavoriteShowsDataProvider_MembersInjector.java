/*
 * Provides a static setter that assigns the event bus to a favorite shows data provider's injected
 * field.
 */
package com.telmezo.android.radio.favorites.pager;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

public abstract class FavoriteShowsDataProvider_MembersInjector implements MembersInjector<FavoriteShowsDataProvider> {

  public static void injectBus(FavoriteShowsDataProvider instance, EventBus bus) {
    instance.bus = bus;
  }
}
