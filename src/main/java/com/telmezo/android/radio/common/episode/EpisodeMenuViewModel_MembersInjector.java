/*
 * Static setters that place six dependencies into EpisodeMenuViewModel's fields for Dagger's
 * member injection: the event bus, the app config, the playback manager, and the bookmark, like
 * and offline managers behind the menu's actions. Each writes one field without a null check and
 * none reads another, so their order is free.
 */
package com.telmezo.android.radio.common.episode;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class EpisodeMenuViewModel_MembersInjector implements MembersInjector<EpisodeMenuViewModel> {

  public static void injectBus(EpisodeMenuViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectAppConfig(EpisodeMenuViewModel instance, RadioAppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectPlaybackManager(EpisodeMenuViewModel instance, PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }

  public static void injectBookmarksManager(EpisodeMenuViewModel instance, BookmarkedEpisodesManager bookmarksManager) {
    instance.bookmarksManager = bookmarksManager;
  }

  public static void injectLikesManager(EpisodeMenuViewModel instance, LikedEpisodesManager likesManager) {
    instance.likesManager = likesManager;
  }

  /**
   * The same OfflineEpisodesManager type goes to the download button's view model through its own
   * injector, set the same way.
   */
  public static void injectOfflineManager(EpisodeMenuViewModel instance, OfflineEpisodesManager offlineManager) {
    instance.offlineManager = offlineManager;
  }
}
