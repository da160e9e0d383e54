/*
 * Supplies a CreatePodcastPublishViewModel with its episode manager, event bus, show manager and
 * show repository, each through its own static setter that assigns the field in place. The setters
 * share no state and check nothing, so call order is free and repeated calls replace the earlier
 * reference.
 */
package com.telmezo.android.radio.create.publish.podcast;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.ShowManager;
import com.telmezo.data.repositories.ShowRepository;

import dagger.MembersInjector;

public abstract class CreatePodcastPublishViewModel_MembersInjector implements MembersInjector<CreatePodcastPublishViewModel> {
  public static void injectComposableEpisodeManager(CreatePodcastPublishViewModel instance,
      ComposableEpisodeManager composableEpisodeManager) {
    instance.composableEpisodeManager = composableEpisodeManager;
  }

  public static void injectBus(CreatePodcastPublishViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectShowManager(CreatePodcastPublishViewModel instance,
      ShowManager showManager) {
    instance.showManager = showManager;
  }

  public static void injectShowRepository(CreatePodcastPublishViewModel instance,
      ShowRepository showRepository) {
    instance.showRepository = showRepository;
  }
}
