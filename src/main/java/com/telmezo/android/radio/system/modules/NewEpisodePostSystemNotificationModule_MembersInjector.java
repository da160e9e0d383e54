/*
 * Holds static methods that each store one dependency in a field of a given
 * NewEpisodePostSystemNotificationModule instance, so an injector implementing MembersInjector can
 * fill it. The stored dependencies are the bus, bookmarks, episode repository, image loader,
 * preferences, notifications repository and manager, user and playback managers.
 */
package com.telmezo.android.radio.system.modules;

import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.notifications.NotificationsRepository;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class NewEpisodePostSystemNotificationModule_MembersInjector implements MembersInjector<NewEpisodePostSystemNotificationModule> {
  /**
   * Each method only assigns the field and checks nothing, so the order of calls does not matter
   * and a null argument leaves the field null.
   */
  public static void injectBus(NewEpisodePostSystemNotificationModule instance, EventBus bus) {
    instance.bus = bus;
  }

  /**
   * The BookmarkedEpisodesManager argument is stored in the field named listenLaterManager.
   */
  public static void injectListenLaterManager(NewEpisodePostSystemNotificationModule instance,
      BookmarkedEpisodesManager listenLaterManager) {
    instance.listenLaterManager = listenLaterManager;
  }

  public static void injectEpisodeRepository(NewEpisodePostSystemNotificationModule instance,
      EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }

  public static void injectImageLoader(NewEpisodePostSystemNotificationModule instance,
      ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectPreferences(NewEpisodePostSystemNotificationModule instance,
      PreferencesManager preferences) {
    instance.preferences = preferences;
  }

  public static void injectNotificationsRepository(
      NewEpisodePostSystemNotificationModule instance,
      NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectNotificationsManager(NewEpisodePostSystemNotificationModule instance,
      NotificationsManager notificationsManager) {
    instance.notificationsManager = notificationsManager;
  }

  public static void injectUserManager(NewEpisodePostSystemNotificationModule instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectPlaybackManager(NewEpisodePostSystemNotificationModule instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }
}
