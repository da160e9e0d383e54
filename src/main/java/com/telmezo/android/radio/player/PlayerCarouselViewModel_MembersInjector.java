/*
 * Static helpers that write each dependency directly into the matching field of
 * PlayerCarouselViewModel, one method per field. The fields are assigned by plain field access
 * from the same package, so they cannot be private. No method checks its argument, so a null
 * dependency is stored as null. The view model's code then reads these fields, so every injection
 * has to happen before that code first uses them.
 */
package com.telmezo.android.radio.player;

import com.telmezo.chat.managers.ChatManager;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * Warnings for unchecked and raw types are silenced across the whole class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class PlayerCarouselViewModel_MembersInjector implements MembersInjector<PlayerCarouselViewModel> {
  public static void injectEpisodeRepository(PlayerCarouselViewModel instance,
      EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }

  public static void injectChatManager(PlayerCarouselViewModel instance,
      ChatManager chatManager) {
    instance.chatManager = chatManager;
  }

  public static void injectPlaybackManager(PlayerCarouselViewModel instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }

  public static void injectOfflineManager(PlayerCarouselViewModel instance,
      OfflineEpisodesManager offlineManager) {
    instance.offlineManager = offlineManager;
  }

  public static void injectLikesManager(PlayerCarouselViewModel instance,
      LikedEpisodesManager likesManager) {
    instance.likesManager = likesManager;
  }

  public static void injectBookmarkManager(PlayerCarouselViewModel instance,
      BookmarkedEpisodesManager bookmarkManager) {
    instance.bookmarkManager = bookmarkManager;
  }

  public static void injectBus(PlayerCarouselViewModel instance, EventBus bus) {
    instance.bus = bus;
  }
}
