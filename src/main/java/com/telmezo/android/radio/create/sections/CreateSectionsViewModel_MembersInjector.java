/*
 * Assigns the episode manager, playback manager and event bus of a CreateSectionsViewModel through
 * three static setters. Each writes one field directly with no check or side effect, so they may
 * run in any order and the last call for a field wins.
 */
package com.telmezo.android.radio.create.sections;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class CreateSectionsViewModel_MembersInjector implements MembersInjector<CreateSectionsViewModel> {
  public static void injectComposableEpisodeManager(CreateSectionsViewModel instance,
      ComposableEpisodeManager composableEpisodeManager) {
    instance.composableEpisodeManager = composableEpisodeManager;
  }

  public static void injectPlaybackManager(CreateSectionsViewModel instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }

  public static void injectBus(CreateSectionsViewModel instance, EventBus bus) {
    instance.bus = bus;
  }
}
