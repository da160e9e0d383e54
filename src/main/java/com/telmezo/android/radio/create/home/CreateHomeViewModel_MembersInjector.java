/*
 * Static setters that Dagger member injection uses on CreateHomeViewModel: each puts one
 * dependency straight into its field, so those fields must stay visible to this package.
 */
package com.telmezo.android.radio.create.home;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;
import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

public abstract class CreateHomeViewModel_MembersInjector implements MembersInjector<CreateHomeViewModel> {

  public static void injectBus(CreateHomeViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectComposableEpisodeManager(CreateHomeViewModel instance, ComposableEpisodeManager composableEpisodeManager) {
    instance.composableEpisodeManager = composableEpisodeManager;
  }
}
