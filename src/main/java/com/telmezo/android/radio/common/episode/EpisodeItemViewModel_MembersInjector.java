/*
 * Assigns an EpisodeItemViewModel's dependencies straight into its fields, one static method per
 * dependency. The methods share no state and may be called in any order. None checks its argument,
 * so a null is stored as given. The target fields must be reachable from this package for the
 * assignments to compile.
 */
package com.telmezo.android.radio.common.episode;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * Declared abstract, so it is used only through its static methods and never instantiated.
 */
public abstract class EpisodeItemViewModel_MembersInjector implements MembersInjector {

  public static void injectBookmarksManager(
      EpisodeItemViewModel episodeItemViewModel, BookmarkedEpisodesManager bookmarksManager) {
    episodeItemViewModel.bookmarksManager = bookmarksManager;
  }

  public static void injectLikesManager(
      EpisodeItemViewModel episodeItemViewModel, LikedEpisodesManager likesManager) {
    episodeItemViewModel.likesManager = likesManager;
  }

  public static void injectOfflineManager(
      EpisodeItemViewModel episodeItemViewModel, OfflineEpisodesManager offlineManager) {
    episodeItemViewModel.offlineManager = offlineManager;
  }

  public static void injectPlaybackManager(
      EpisodeItemViewModel episodeItemViewModel, PlaybackManager playbackManager) {
    episodeItemViewModel.playbackManager = playbackManager;
  }

  public static void injectBus(EpisodeItemViewModel episodeItemViewModel, EventBus bus) {
    episodeItemViewModel.bus = bus;
  }

  public static void injectAppConfig(
      EpisodeItemViewModel episodeItemViewModel, RadioAppConfig appConfig) {
    episodeItemViewModel.appConfig = appConfig;
  }
}
