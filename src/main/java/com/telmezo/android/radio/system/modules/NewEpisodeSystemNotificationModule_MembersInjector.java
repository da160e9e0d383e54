/*
 * Sets the eight dependencies of NewEpisodeSystemNotificationModule through Dagger members
 * injection, one static method per field, each a plain assignment with no checks. The fields
 * written must therefore be non-private, and they stay unset until injection has run.
 */
package com.telmezo.android.radio.system.modules;

import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.notifications.NotificationsRepository;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class NewEpisodeSystemNotificationModule_MembersInjector implements MembersInjector<NewEpisodeSystemNotificationModule> {

  public static void inject_bus(NewEpisodeSystemNotificationModule instance, EventBus bus) {
    instance._bus = bus;
  }

  /**
   * The field named _listenLaterManager holds a BookmarkedEpisodesManager, so search for either
   * name when tracing its use.
   */
  public static void inject_listenLaterManager(NewEpisodeSystemNotificationModule instance, BookmarkedEpisodesManager listenLaterManager) {
    instance._listenLaterManager = listenLaterManager;
  }

  /**
   * SystemNotificationsService also passes an ImageLoader to this module's constructor; this
   * setter fills the _imageLoader field separately from that argument.
   */
  public static void inject_imageLoader(NewEpisodeSystemNotificationModule instance, ImageLoader imageLoader) {
    instance._imageLoader = imageLoader;
  }

  public static void inject_preferences(NewEpisodeSystemNotificationModule instance, PreferencesManager preferences) {
    instance._preferences = preferences;
  }

  public static void inject_notificationsRepository(NewEpisodeSystemNotificationModule instance, NotificationsRepository notificationsRepository) {
    instance._notificationsRepository = notificationsRepository;
  }

  public static void inject_notificationsManager(NewEpisodeSystemNotificationModule instance, NotificationsManager notificationsManager) {
    instance._notificationsManager = notificationsManager;
  }

  public static void inject_userManager(NewEpisodeSystemNotificationModule instance, UserManager userManager) {
    instance._userManager = userManager;
  }

  public static void inject_playbackManager(NewEpisodeSystemNotificationModule instance, PlaybackManager playbackManager) {
    instance._playbackManager = playbackManager;
  }
}
