/*
 * Dagger members-injection helpers for ShowEpisodesViewModel. Each of the ten static methods
 * assigns one dependency straight into a field of the given instance. These cover the API client,
 * bus, config, playback manager, the bookmark, like, offline and supported-shows managers, and
 * both repositories. None checks for null, none depends on another having run, and each overwrites
 * whatever the field already held.
 */
package com.telmezo.android.radio.show;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.supportersclub.SupportedShowsManager;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * See more info on this class content at {@link ShowEpisodesViewModel}.
 */
public abstract class ShowEpisodesViewModel_MembersInjector implements MembersInjector<ShowEpisodesViewModel> {
  public static void injectApi(ShowEpisodesViewModel instance, ApiClient api) {
    instance.api = api;
  }

  public static void injectBus(ShowEpisodesViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectAppConfig(ShowEpisodesViewModel instance, RadioAppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectPlaybackManager(ShowEpisodesViewModel instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }

  /**
   * Bookmarks and likes are separate managers in separate fields; injecting one leaves the other
   * untouched.
   */
  public static void injectBookmarksManager(ShowEpisodesViewModel instance,
      BookmarkedEpisodesManager bookmarksManager) {
    instance.bookmarksManager = bookmarksManager;
  }

  public static void injectLikesManager(ShowEpisodesViewModel instance,
      LikedEpisodesManager likesManager) {
    instance.likesManager = likesManager;
  }

  public static void injectOfflineManager(ShowEpisodesViewModel instance,
      OfflineEpisodesManager offlineManager) {
    instance.offlineManager = offlineManager;
  }

  public static void injectSupportedShowsManager(ShowEpisodesViewModel instance,
      SupportedShowsManager supportedShowsManager) {
    instance.supportedShowsManager = supportedShowsManager;
  }

  /**
   * The episode and show repositories have distinct types, so each field gets its own method, and
   * the view model can use one before the other is set.
   */
  public static void injectEpisodeRepository(ShowEpisodesViewModel instance,
      EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }

  public static void injectShowRepository(ShowEpisodesViewModel instance,
      ShowRepository showRepository) {
    instance.showRepository = showRepository;
  }
}
