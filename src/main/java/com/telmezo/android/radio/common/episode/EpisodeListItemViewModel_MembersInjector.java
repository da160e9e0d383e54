/*
 * Static setters for Dagger's member injection that store the event bus and the playback manager
 * in an EpisodeListItemViewModel's fields, unchecked and in no required order.
 */
package com.telmezo.android.radio.common.episode;

import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class EpisodeListItemViewModel_MembersInjector implements MembersInjector<EpisodeListItemViewModel> {

  public static void injectBus(EpisodeListItemViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPlaybackManager(EpisodeListItemViewModel instance, PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }
}
