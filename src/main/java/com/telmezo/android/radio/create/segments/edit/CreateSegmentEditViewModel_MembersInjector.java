/*
 * Sets the ComposableEpisodeManager of a CreateSegmentEditViewModel by writing the argument
 * straight into the instance's field; a later call replaces it.
 */
package com.telmezo.android.radio.create.segments.edit;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;

import dagger.MembersInjector;

public abstract class CreateSegmentEditViewModel_MembersInjector implements MembersInjector<CreateSegmentEditViewModel> {
  public static void injectComposableEpisodeManager(CreateSegmentEditViewModel instance,
      ComposableEpisodeManager composableEpisodeManager) {
    instance.composableEpisodeManager = composableEpisodeManager;
  }
}
