/*
 * Sets the ComposableEpisodeManager and EventBus fields of a CreatePublishingProgressViewModel
 * through two static setters that assign directly, independent of each other and of call order;
 * nulls are stored unchanged.
 */
package com.telmezo.android.radio.create.publish.progress.progress;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;
import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

public abstract class CreatePublishingProgressViewModel_MembersInjector implements MembersInjector<CreatePublishingProgressViewModel> {
  public static void injectComposableEpisodeManager(CreatePublishingProgressViewModel instance,
      ComposableEpisodeManager composableEpisodeManager) {
    instance.composableEpisodeManager = composableEpisodeManager;
  }

  public static void injectBus(CreatePublishingProgressViewModel instance, EventBus bus) {
    instance.bus = bus;
  }
}
