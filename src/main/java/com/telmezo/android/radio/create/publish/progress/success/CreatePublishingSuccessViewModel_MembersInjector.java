/*
 * Supplies a CreatePublishingSuccessViewModel with its app config, event bus, episode manager and
 * episode repository, each through its own static setter that writes the field in place. The
 * setters share no state and check nothing, so call order is free, repeated calls replace the
 * earlier reference, and a null argument leaves the field null.
 */
package com.telmezo.android.radio.create.publish.progress.success;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.MembersInjector;

public abstract class CreatePublishingSuccessViewModel_MembersInjector implements MembersInjector<CreatePublishingSuccessViewModel> {
  public static void injectAppConfig(CreatePublishingSuccessViewModel instance,
      RadioAppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectBus(CreatePublishingSuccessViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectComposableEpisodeManager(CreatePublishingSuccessViewModel instance,
      ComposableEpisodeManager composableEpisodeManager) {
    instance.composableEpisodeManager = composableEpisodeManager;
  }

  public static void injectEpisodeRepository(CreatePublishingSuccessViewModel instance,
      EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }
}
