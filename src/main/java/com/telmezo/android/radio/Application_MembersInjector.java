/*
 * Assigns each dependency straight to the matching field of an Application instance in this
 * package, one static method per field. The setters do no null checks and return nothing, and none
 * needs another to have run first, so their order is free. Method names and field names must match
 * those in Application, so renaming a field means changing both files.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.amplitude.AmplitudeAnalyticsManager;
import com.telmezo.android.radio.background.BackgroundFetchManager;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager;
import com.telmezo.android.radio.firebase.crashlytics.FirebaseCrashlyticsClient;
import com.telmezo.android.radio.intercom.IntercomManager;
import com.telmezo.android.radio.launch.QuickActionsManager;
import com.telmezo.android.radio.notifications.LocalNotificationsManager;
import com.telmezo.android.radio.playback.PlaybackMediaSessionManager;
import com.telmezo.android.radio.widget.AppWidgetsManager;
import com.telmezo.autodownload.AutoDownloadManager;
import com.telmezo.collections.LocalDataManager;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.collections.releases.ReleasedEpisodesManager;
import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.AppReviewManager;
import com.telmezo.data.managers.OwnedShowsManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.notifications.PushNotificationsManager;
import com.telmezo.data.remoteconfig.RemoteConfigManager;
import com.telmezo.data.storage.StorageManager;
import com.telmezo.data.supportersclub.SupportedShowsManager;
import com.telmezo.playback.PlaybackProgressReporter;

/**
 * Static field setters for the @Inject fields of Application, called by DaggerApplicationComponent.
 */
public abstract class Application_MembersInjector {
  public static void inject_bus(Application instance, EventBus bus) {
    instance._bus = bus;
  }

  public static void inject_preferencesManager(Application instance, PreferencesManager preferencesManager) {
    instance._preferencesManager = preferencesManager;
  }

  public static void inject_userManager(Application instance, UserManager userManager) {
    // ApplicationModule builds a UserManager from UserRepository, QueuesManager and the
    // Firebase-backed AppCheckRepository.
    instance._userManager = userManager;
  }

  public static void inject_ownedShowsManager(Application instance, OwnedShowsManager ownedShowsManager) {
    instance._ownedShowsManager = ownedShowsManager;
  }

  public static void inject_supportedShowsManager(Application instance, SupportedShowsManager supportedShowsManager) {
    instance._supportedShowsManager = supportedShowsManager;
  }

  public static void inject_favoriteShowsManager(Application instance, FavoriteShowsManager favoriteShowsManager) {
    instance._favoriteShowsManager = favoriteShowsManager;
  }

  public static void inject_likesManager(Application instance, LikedEpisodesManager likesManager) {
    instance._likesManager = likesManager;
  }

  public static void inject_bookmarsManager(Application instance, BookmarkedEpisodesManager bookmarsManager) {
    instance._bookmarsManager = bookmarsManager;
  }

  public static void inject_historyManager(Application instance, PlayedEpisodesManager historyManager) {
    instance._historyManager = historyManager;
  }

  public static void inject_releasedEpisodesManager(Application instance, ReleasedEpisodesManager releasedEpisodesManager) {
    instance._releasedEpisodesManager = releasedEpisodesManager;
  }

  public static void inject_storageManager(Application instance, StorageManager storageManager) {
    instance._storageManager = storageManager;
  }

  /**
   * Building an AutoDownloadManager in ApplicationModule also builds an OfflineEpisodesManager
   * and, through it, a DownloadManager.
   */
  public static void inject_autoDownloadManager(Application instance, AutoDownloadManager autoDownloadManager) {
    instance._autoDownloadManager = autoDownloadManager;
  }

  /**
   * PlaybackProgressReporter is built on PlaybackManager, so injecting this field makes Dagger
   * build a PlaybackManager too.
   */
  public static void inject_playbackProgressReporter(Application instance, PlaybackProgressReporter playbackProgressReporter) {
    instance._playbackProgressReporter = playbackProgressReporter;
  }

  public static void inject_notificationsManager(Application instance, NotificationsManager notificationsManager) {
    instance._notificationsManager = notificationsManager;
  }

  public static void inject_localNotificationsManager(Application instance, LocalNotificationsManager localNotificationsManager) {
    instance._localNotificationsManager = localNotificationsManager;
  }

  public static void inject_pushNotificationsManager(Application instance, PushNotificationsManager pushNotificationsManager) {
    instance._pushNotificationsManager = pushNotificationsManager;
  }

  public static void inject_fcmManager(Application instance, FcmManager fcmManager) {
    instance._fcmManager = fcmManager;
  }

  /**
   * The field's name mentions Firebase while its type is RemoteConfigManager; ApplicationModule
   * builds that manager around a FirebaseRemoteConfigWrapper.
   */
  public static void inject_firebaseRemoteConfigManager(Application instance, RemoteConfigManager firebaseRemoteConfigManager) {
    instance._firebaseRemoteConfigManager = firebaseRemoteConfigManager;
  }

  /**
   * A FirebaseAnalyticsManager whose events switch and logged user were fixed when
   * ApplicationModule's provider ran.
   */
  public static void inject_firebaseEvents(Application instance, FirebaseAnalyticsManager firebaseEvents) {
    instance._firebaseEvents = firebaseEvents;
  }

  public static void inject_appConfig(Application instance, RadioAppConfig appConfig) {
    instance._appConfig = appConfig;
  }

  /**
   * Holds the AmplitudeAnalyticsManager, which was built with the logged user as read at provide
   * time.
   */
  public static void inject_amplitudeAnalyticsManager(Application instance, AmplitudeAnalyticsManager amplitudeAnalyticsManager) {
    instance._amplitudeAnalyticsManager = amplitudeAnalyticsManager;
  }

  /**
   * In ApplicationModule, this AppWidgetsManager is built from PlayedEpisodesRepository,
   * OfflineEpisodesRepository and ImageLoader.
   */
  public static void inject_widgetManager(Application instance, AppWidgetsManager widgetManager) {
    instance._widgetManager = widgetManager;
  }

  public static void inject_playbackMediaSessionManager(Application instance, PlaybackMediaSessionManager playbackMediaSessionManager) {
    instance._playbackMediaSessionManager = playbackMediaSessionManager;
  }

  public static void inject_backgroundFetchManager(Application instance, BackgroundFetchManager backgroundFetchManager) {
    instance._backgroundFetchManager = backgroundFetchManager;
  }

  /**
   * The field is named _crashReporter but typed FirebaseCrashlyticsClient. Whether crash reporting
   * is on was decided from RadioAppConfig when the client was built.
   */
  public static void inject_crashReporter(Application instance, FirebaseCrashlyticsClient crashReporter) {
    instance._crashReporter = crashReporter;
  }

  /**
   * IntercomManager needs the app's own Application type, which ApplicationModule gets by casting
   * its stored Application.
   */
  public static void inject_intercomManager(Application instance, IntercomManager intercomManager) {
    instance._intercomManager = intercomManager;
  }

  public static void inject_database(Application instance, DatabaseManager database) {
    // Declared as DatabaseManager; ApplicationModule binds that type to RadioDatabaseManager.
    instance._database = database;
  }

  public static void inject_localDataManager(Application instance, LocalDataManager localDataManager) {
    instance._localDataManager = localDataManager;
  }

  public static void inject_appReviewManager(Application instance, AppReviewManager appReviewManager) {
    instance._appReviewManager = appReviewManager;
  }

  public static void inject_appStateManager(Application instance, AppStateManager appStateManager) {
    // The AppStateManager arrives with the visible-activity foreground source already registered
    // by ApplicationModule.
    instance._appStateManager = appStateManager;
  }

  public static void inject_quickActions(Application instance, QuickActionsManager quickActions) {
    // Like every setter here, it overwrites the field even if a value was already set.
    instance._quickActions = quickActions;
  }
}
