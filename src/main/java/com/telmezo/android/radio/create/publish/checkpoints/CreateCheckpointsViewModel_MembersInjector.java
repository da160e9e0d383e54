/*
 * Sets the ComposableEpisodeManager field of a CreateCheckpointsViewModel from outside the class;
 * the single static method assigns the given reference with no null check.
 */
package com.telmezo.android.radio.create.publish.checkpoints;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;

import dagger.MembersInjector;

public abstract class CreateCheckpointsViewModel_MembersInjector implements MembersInjector<CreateCheckpointsViewModel> {
  public static void injectComposableEpisodeManager(CreateCheckpointsViewModel instance,
      ComposableEpisodeManager composableEpisodeManager) {
    instance.composableEpisodeManager = composableEpisodeManager;
  }
}
