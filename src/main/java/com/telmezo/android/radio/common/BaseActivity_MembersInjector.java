/*
 * Static setters that fill BaseActivity's injected fields for Dagger's MembersInjector contract,
 * one method per field. Each call takes the activity and one object and stores that object as is.
 * It doesn't check for null and keeps no state of its own, so every reference lives only in the
 * activity. The setters are independent of each other and may run in any order; a field whose
 * setter has not run keeps whatever value BaseActivity gives it. The class is abstract and holds
 * nothing, so it is used only through these static methods.
 */
package com.telmezo.android.radio.common;

import com.telmezo.android.radio.background.BackgroundFetchManager;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.AppReviewManager;
import com.telmezo.data.managers.AudioLibraryAssetsManager;
import com.telmezo.data.managers.OwnedShowsManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.notifications.PushNotificationsManager;
import com.telmezo.data.supportersclub.SupportedShowsManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {

  /**
   * Writes straight into the activity's field, which therefore has to stay reachable from this
   * package; renaming an underscored field in BaseActivity means changing the matching setter
   * here.
   */
  public static void inject_bus(BaseActivity instance, EventBus bus) {
    instance._bus = bus;
  }

  public static void inject_playbackManager(BaseActivity instance, PlaybackManager playbackManager) {
    instance._playbackManager = playbackManager;
  }

  public static void inject_userManager(BaseActivity instance, UserManager userManager) {
    instance._userManager = userManager;
  }

  public static void inject_notificationsManager(BaseActivity instance, NotificationsManager notificationsManager) {
    instance._notificationsManager = notificationsManager;
  }

  /**
   * The field is typed to the Firebase analytics manager, so a different analytics manager can't
   * be put here without changing both this setter and the field.
   */
  public static void inject_analyticsManager(BaseActivity instance, FirebaseAnalyticsManager analyticsManager) {
    instance._analyticsManager = analyticsManager;
  }

  public static void inject_appReviewManager(BaseActivity instance, AppReviewManager appReviewManager) {
    instance._appReviewManager = appReviewManager;
  }

  public static void inject_appConfig(BaseActivity instance, RadioAppConfig appConfig) {
    instance._appConfig = appConfig;
  }

  public static void inject_pushNotificationsManager(BaseActivity instance, PushNotificationsManager pushNotificationsManager) {
    instance._pushNotificationsManager = pushNotificationsManager;
  }

  public static void inject_backgroundFetchManager(BaseActivity instance, BackgroundFetchManager backgroundFetchManager) {
    instance._backgroundFetchManager = backgroundFetchManager;
  }

  public static void inject_audioLibraryAssetsManager(BaseActivity instance, AudioLibraryAssetsManager audioLibraryAssetsManager) {
    instance._audioLibraryAssetsManager = audioLibraryAssetsManager;
  }

  public static void inject_favoritesManager(BaseActivity instance, FavoriteShowsManager favoritesManager) {
    instance._favoritesManager = favoritesManager;
  }

  public static void inject_likesManager(BaseActivity instance, LikedEpisodesManager likesManager) {
    instance._likesManager = likesManager;
  }

  public static void inject_bookmarksManager(BaseActivity instance, BookmarkedEpisodesManager bookmarksManager) {
    instance._bookmarksManager = bookmarksManager;
  }

  /**
   * The names here don't follow the types: _playsManager holds a PlayedEpisodesManager, and the
   * two setters below put a SupportedShowsManager in _supportedManager and an OwnedShowsManager in
   * _ownedManager.
   */
  public static void inject_playsManager(BaseActivity instance, PlayedEpisodesManager playsManager) {
    instance._playsManager = playsManager;
  }

  public static void inject_supportedManager(BaseActivity instance, SupportedShowsManager supportedManager) {
    instance._supportedManager = supportedManager;
  }

  public static void inject_ownedManager(BaseActivity instance, OwnedShowsManager ownedManager) {
    instance._ownedManager = ownedManager;
  }
}
