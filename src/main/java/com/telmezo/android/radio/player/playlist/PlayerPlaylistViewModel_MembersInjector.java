/*
 * Sets the event bus, playback manager and episode repository on a PlayerPlaylistViewModel. Each
 * static method writes one field directly, so repeated calls overwrite it, and the fields must be
 * accessible from this package.
 */
package com.telmezo.android.radio.player.playlist;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class PlayerPlaylistViewModel_MembersInjector implements MembersInjector<PlayerPlaylistViewModel> {
  public static void injectBus(PlayerPlaylistViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPlaybackManager(PlayerPlaylistViewModel instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }

  public static void injectEpisodeRepository(PlayerPlaylistViewModel instance,
      EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }
}
