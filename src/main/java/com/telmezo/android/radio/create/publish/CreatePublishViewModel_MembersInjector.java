/*
 * Static setters that Dagger member injection uses to fill the four dependency fields of a
 * CreatePublishViewModel. Each one writes its argument straight into the matching field with no
 * check, so a null argument is stored as given. The fields must stay visible to this package, and
 * a second call just replaces the earlier value.
 */
package com.telmezo.android.radio.create.publish;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.ShowRepository;

import dagger.MembersInjector;

public abstract class CreatePublishViewModel_MembersInjector implements MembersInjector<CreatePublishViewModel> {

  public static void injectBus(CreatePublishViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectComposableEpisodeManager(CreatePublishViewModel instance, ComposableEpisodeManager composableEpisodeManager) {
    instance.composableEpisodeManager = composableEpisodeManager;
  }

  public static void injectUserManager(CreatePublishViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectShowRepository(CreatePublishViewModel instance, ShowRepository showRepository) {
    instance.showRepository = showRepository;
  }
}
