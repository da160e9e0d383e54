/*
 * Writes the episode manager, event bus and IntercomManager into a CreateSegmentsViewModel, one
 * static setter per field. Because every setter only assigns its argument, order does not matter
 * and passing null sets that field to null.
 */
package com.telmezo.android.radio.create.segments;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;
import com.telmezo.android.radio.intercom.IntercomManager;
import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

public abstract class CreateSegmentsViewModel_MembersInjector implements MembersInjector<CreateSegmentsViewModel> {
  public static void injectComposableEpisodeManager(CreateSegmentsViewModel instance,
      ComposableEpisodeManager composableEpisodeManager) {
    instance.composableEpisodeManager = composableEpisodeManager;
  }

  public static void injectBus(CreateSegmentsViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectIntercomManager(CreateSegmentsViewModel instance,
      IntercomManager intercomManager) {
    instance.intercomManager = intercomManager;
  }
}
