/*
 * Fills the four dependency fields of a CreateEpisodePublishViewModel through static setters, one
 * per field, that write straight into the instance. No setter reads another field, so they can be
 * called in any order; each call overwrites the earlier value and stores null unchanged.
 */
package com.telmezo.android.radio.create.publish.episode;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.ShowRepository;

import dagger.MembersInjector;

public abstract class CreateEpisodePublishViewModel_MembersInjector implements MembersInjector<CreateEpisodePublishViewModel> {
  public static void injectComposableEpisodeManager(CreateEpisodePublishViewModel instance,
      ComposableEpisodeManager composableEpisodeManager) {
    instance.composableEpisodeManager = composableEpisodeManager;
  }

  public static void injectBus(CreateEpisodePublishViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectUserManager(CreateEpisodePublishViewModel instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectShowRepository(CreateEpisodePublishViewModel instance,
      ShowRepository showRepository) {
    instance.showRepository = showRepository;
  }
}
