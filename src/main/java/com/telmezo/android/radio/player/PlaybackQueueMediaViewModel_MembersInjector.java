/*
 * Holds static setters for the three PlaybackQueueMediaViewModel fields that receive dependencies.
 * Each setter writes its argument straight into the field with no check, so those fields must be
 * visible from this package, and a repeated call overwrites the earlier value.
 */
package com.telmezo.android.radio.player;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class PlaybackQueueMediaViewModel_MembersInjector implements MembersInjector<PlaybackQueueMediaViewModel> {
  public static void injectBus(PlaybackQueueMediaViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPlaybackManager(PlaybackQueueMediaViewModel instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }

  public static void injectEpisodeRepository(PlaybackQueueMediaViewModel instance,
      EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }
}
