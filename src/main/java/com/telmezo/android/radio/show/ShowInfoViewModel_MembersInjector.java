/*
 * Dagger helpers that assign the event bus and show repository straight into a ShowInfoViewModel's
 * fields, one per static method, without checks or ordering.
 */
package com.telmezo.android.radio.show;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.ShowRepository;

import dagger.MembersInjector;

/**
 * See more info on this class content at {@link ShowInfoViewModel}.
 */
public abstract class ShowInfoViewModel_MembersInjector implements MembersInjector<ShowInfoViewModel> {
  public static void injectBus(ShowInfoViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectShowRepository(ShowInfoViewModel instance,
      ShowRepository showRepository) {
    instance.showRepository = showRepository;
  }
}
