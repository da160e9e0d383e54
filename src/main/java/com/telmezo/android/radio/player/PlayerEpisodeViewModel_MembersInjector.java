/*
 * Writes the event bus, playback manager, episode repository, and the bookmark and like managers
 * into a PlayerEpisodeViewModel. Each static method assigns one field directly, with no null
 * check. The target fields must therefore be reachable from this package, and a second call
 * replaces the first value.
 */
package com.telmezo.android.radio.player;

import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * Being abstract, it cannot be instantiated; callers pass an existing view model to each static
 * method.
 */
public abstract class PlayerEpisodeViewModel_MembersInjector implements MembersInjector<PlayerEpisodeViewModel> {
  public static void injectBus(PlayerEpisodeViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPlaybackManager(PlayerEpisodeViewModel instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }

  public static void injectEpisodeRepository(PlayerEpisodeViewModel instance,
      EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }

  public static void injectBookmarkManager(PlayerEpisodeViewModel instance,
      BookmarkedEpisodesManager bookmarkManager) {
    instance.bookmarkManager = bookmarkManager;
  }

  public static void injectLikesManager(PlayerEpisodeViewModel instance,
      LikedEpisodesManager likesManager) {
    instance.likesManager = likesManager;
  }
}
