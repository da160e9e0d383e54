/*
 * Builds the app's object graph with Dagger and uses it to fill the injectable fields of
 * activities, view models, pagers, data providers, receivers, services and notification modules.
 * Builder collects three modules. ApplicationComponentImpl's constructor then wires one Provider
 * per binding across four initialize steps. Each public inject overload hands its target to a
 * private helper, which calls the matching MembersInjector statics with provider.get() values.
 * Most providers are wrapped in DoubleCheck, so each of those bindings yields one instance per
 * component, and every target injected from that component shares it. The initialize steps must
 * run in their fixed order, because later factories capture provider fields that earlier steps
 * assign.
 */
package com.telmezo.android.radio;

import androidx.credentials.CredentialManager;

import com.telmezo.android.radio.amplitude.AmplitudeAnalyticsManager;
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitViewModel;
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitViewModel_MembersInjector;
import com.telmezo.android.radio.auth.AuthLoginViewModel;
import com.telmezo.android.radio.auth.AuthLoginViewModel_MembersInjector;
import com.telmezo.android.radio.auth.AuthSignUpViewModel;
import com.telmezo.android.radio.auth.AuthSignUpViewModel_MembersInjector;
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyViewModel;
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyViewModel_MembersInjector;
import com.telmezo.android.radio.auth.thirdparty.facebook.AuthFacebookFlow;
import com.telmezo.android.radio.auth.thirdparty.facebook.AuthFacebookFlow_MembersInjector;
import com.telmezo.android.radio.auth.thirdparty.google.AuthGoogleFlow;
import com.telmezo.android.radio.auth.thirdparty.google.AuthGoogleFlow_MembersInjector;
import com.telmezo.android.radio.auth.thirdparty.twitter.AuthTwitterFlow;
import com.telmezo.android.radio.auth.thirdparty.twitter.AuthTwitterFlow_MembersInjector;
import com.telmezo.android.radio.auto.AutoContentRepository;
import com.telmezo.android.radio.auto.AutoMediaBrowserService;
import com.telmezo.android.radio.auto.AutoMediaBrowserService_MembersInjector;
import com.telmezo.android.radio.background.BackgroundFetchManager;
import com.telmezo.android.radio.background.BackgroundFetchReceiver;
import com.telmezo.android.radio.background.BackgroundFetchReceiver_MembersInjector;
import com.telmezo.android.radio.chat.ChatActivity;
import com.telmezo.android.radio.chat.ChatActivity_MembersInjector;
import com.telmezo.android.radio.chat.ChatMessagesPager;
import com.telmezo.android.radio.chat.ChatMessagesPager_MembersInjector;
import com.telmezo.android.radio.chat.ChatViewModel;
import com.telmezo.android.radio.chat.ChatViewModel_MembersInjector;
import com.telmezo.android.radio.collections.UserCollectionEpisodesDataProvider;
import com.telmezo.android.radio.collections.UserCollectionEpisodesDataProvider_MembersInjector;
import com.telmezo.android.radio.collections.UserCollectionEpisodesPager;
import com.telmezo.android.radio.collections.UserCollectionEpisodesPager_MembersInjector;
import com.telmezo.android.radio.collections.UserCollectionViewModel;
import com.telmezo.android.radio.collections.UserCollectionViewModel_MembersInjector;
import com.telmezo.android.radio.common.BaseActivity;
import com.telmezo.android.radio.common.BaseActivity_MembersInjector;
import com.telmezo.android.radio.common.episode.EpisodeDownloadIconButtonViewModel;
import com.telmezo.android.radio.common.episode.EpisodeDownloadIconButtonViewModel_MembersInjector;
import com.telmezo.android.radio.common.episode.EpisodeListItemViewModel;
import com.telmezo.android.radio.common.episode.EpisodeListItemViewModel_MembersInjector;
import com.telmezo.android.radio.common.episode.EpisodeMenuViewModel;
import com.telmezo.android.radio.common.episode.EpisodeMenuViewModel_MembersInjector;
import com.telmezo.android.radio.common.show.ShowCardViewModel;
import com.telmezo.android.radio.common.show.ShowCardViewModel_MembersInjector;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.create.assets.AssetsLibraryViewModel;
import com.telmezo.android.radio.create.assets.AssetsLibraryViewModel_MembersInjector;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;
import com.telmezo.android.radio.create.home.CreateHomeViewModel;
import com.telmezo.android.radio.create.home.CreateHomeViewModel_MembersInjector;
import com.telmezo.android.radio.create.publish.CreatePublishViewModel;
import com.telmezo.android.radio.create.publish.CreatePublishViewModel_MembersInjector;
import com.telmezo.android.radio.create.publish.checkpoints.CreateCheckpointsViewModel;
import com.telmezo.android.radio.create.publish.checkpoints.CreateCheckpointsViewModel_MembersInjector;
import com.telmezo.android.radio.create.publish.episode.CreateEpisodePublishViewModel;
import com.telmezo.android.radio.create.publish.episode.CreateEpisodePublishViewModel_MembersInjector;
import com.telmezo.android.radio.create.publish.podcast.CreatePodcastPublishViewModel;
import com.telmezo.android.radio.create.publish.podcast.CreatePodcastPublishViewModel_MembersInjector;
import com.telmezo.android.radio.create.publish.progress.progress.CreatePublishingProgressViewModel;
import com.telmezo.android.radio.create.publish.progress.progress.CreatePublishingProgressViewModel_MembersInjector;
import com.telmezo.android.radio.create.publish.progress.success.CreatePublishingSuccessViewModel;
import com.telmezo.android.radio.create.publish.progress.success.CreatePublishingSuccessViewModel_MembersInjector;
import com.telmezo.android.radio.create.sections.CreateSectionsViewModel;
import com.telmezo.android.radio.create.sections.CreateSectionsViewModel_MembersInjector;
import com.telmezo.android.radio.create.segments.CreateSegmentsViewModel;
import com.telmezo.android.radio.create.segments.CreateSegmentsViewModel_MembersInjector;
import com.telmezo.android.radio.create.segments.edit.CreateSegmentEditViewModel;
import com.telmezo.android.radio.create.segments.edit.CreateSegmentEditViewModel_MembersInjector;
import com.telmezo.android.radio.deeplinking.DeeplinkActivity;
import com.telmezo.android.radio.deeplinking.DeeplinkActivity_MembersInjector;
import com.telmezo.android.radio.editProfile.EditProfileActivity;
import com.telmezo.android.radio.editProfile.EditProfileActivity_MembersInjector;
import com.telmezo.android.radio.editProfile.EditProfileViewModel;
import com.telmezo.android.radio.editProfile.EditProfileViewModel_MembersInjector;
import com.telmezo.android.radio.favorites.EpisodesReleasesPlaylistBannerBehaviour;
import com.telmezo.android.radio.favorites.EpisodesReleasesPlaylistBannerBehaviour_MembersInjector;
import com.telmezo.android.radio.favorites.FavoriteShowsViewModel;
import com.telmezo.android.radio.favorites.FavoriteShowsViewModel_MembersInjector;
import com.telmezo.android.radio.favorites.FavoritesInfoBehaviour;
import com.telmezo.android.radio.favorites.FavoritesInfoBehaviour_MembersInjector;
import com.telmezo.android.radio.favorites.NotificationsPermissionBehaviour;
import com.telmezo.android.radio.favorites.NotificationsPermissionBehaviour_MembersInjector;
import com.telmezo.android.radio.favorites.pager.FavoriteShowsDataProvider;
import com.telmezo.android.radio.favorites.pager.FavoriteShowsDataProvider_MembersInjector;
import com.telmezo.android.radio.favorites.pager.FavoriteShowsPager;
import com.telmezo.android.radio.favorites.pager.FavoriteShowsPager_MembersInjector;
import com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager;
import com.telmezo.android.radio.firebase.crashlytics.FirebaseCrashlyticsClient;
import com.telmezo.android.radio.firebase.messaging.AppFirebaseMessagingService;
import com.telmezo.android.radio.firebase.messaging.AppFirebaseMessagingService_MembersInjector;
import com.telmezo.android.radio.intercom.IntercomManager;
import com.telmezo.android.radio.launch.QuickActionsManager;
import com.telmezo.android.radio.main.MainActivity;
import com.telmezo.android.radio.main.MainActivity_MembersInjector;
import com.telmezo.android.radio.main.MainViewModel;
import com.telmezo.android.radio.main.MainViewModel_MembersInjector;
import com.telmezo.android.radio.main.collections.UserCollectionsPager;
import com.telmezo.android.radio.main.collections.UserCollectionsPager_MembersInjector;
import com.telmezo.android.radio.main.discovery.DiscoverViewModel;
import com.telmezo.android.radio.main.discovery.DiscoverViewModel_MembersInjector;
import com.telmezo.android.radio.main.discovery.providers.DiscoverListsDataProvider;
import com.telmezo.android.radio.main.discovery.providers.DiscoverListsDataProvider_MembersInjector;
import com.telmezo.android.radio.main.discovery.view.DiscoverListViewModel;
import com.telmezo.android.radio.main.discovery.view.DiscoverListViewModel_MembersInjector;
import com.telmezo.android.radio.main.library.LibraryViewModel;
import com.telmezo.android.radio.main.library.LibraryViewModel_MembersInjector;
import com.telmezo.android.radio.main.search.SearchViewModel;
import com.telmezo.android.radio.main.search.SearchViewModel_MembersInjector;
import com.telmezo.android.radio.miniPlayer.MiniPlayerViewModel;
import com.telmezo.android.radio.miniPlayer.MiniPlayerViewModel_MembersInjector;
import com.telmezo.android.radio.notifications.LocalNotificationsManager;
import com.telmezo.android.radio.notifications.LocalNotificationsReceiver;
import com.telmezo.android.radio.notifications.LocalNotificationsReceiver_MembersInjector;
import com.telmezo.android.radio.notifications.NotificationsActivity;
import com.telmezo.android.radio.notifications.NotificationsActivity_MembersInjector;
import com.telmezo.android.radio.notifications.NotificationsViewModel;
import com.telmezo.android.radio.notifications.NotificationsViewModel_MembersInjector;
import com.telmezo.android.radio.notifications.pager.NotificationsDataProvider;
import com.telmezo.android.radio.notifications.pager.NotificationsDataProvider_MembersInjector;
import com.telmezo.android.radio.notifications.pager.NotificationsPager;
import com.telmezo.android.radio.notifications.pager.NotificationsPager_MembersInjector;
import com.telmezo.android.radio.playback.PlaybackMediaSessionManager;
import com.telmezo.android.radio.playback.PlaybackRemoteControlReceiver;
import com.telmezo.android.radio.playback.PlaybackRemoteControlReceiver_MembersInjector;
import com.telmezo.android.radio.playback.PlaybackSleepManager;
import com.telmezo.android.radio.player.PlaybackQueueMediaViewModel;
import com.telmezo.android.radio.player.PlaybackQueueMediaViewModel_MembersInjector;
import com.telmezo.android.radio.player.PlayerEpisodeViewModel;
import com.telmezo.android.radio.player.PlayerEpisodeViewModel_MembersInjector;
import com.telmezo.android.radio.player.PlayerViewModel;
import com.telmezo.android.radio.player.PlayerViewModel_MembersInjector;
import com.telmezo.android.radio.player.info.EpisodeInfoViewModel;
import com.telmezo.android.radio.player.info.EpisodeInfoViewModel_MembersInjector;
import com.telmezo.android.radio.player.info.comments.EpisodeInfoCommentsViewModel;
import com.telmezo.android.radio.player.info.comments.EpisodeInfoCommentsViewModel_MembersInjector;
import com.telmezo.android.radio.player.playlist.PlayerPlaylistViewModel;
import com.telmezo.android.radio.player.playlist.PlayerPlaylistViewModel_MembersInjector;
import com.telmezo.android.radio.player.settings.PlayerSettingsViewModel;
import com.telmezo.android.radio.player.settings.PlayerSettingsViewModel_MembersInjector;
import com.telmezo.android.radio.settings.SettingsViewModel;
import com.telmezo.android.radio.settings.SettingsViewModel_MembersInjector;
import com.telmezo.android.radio.settings.autodownload.AutodownloadSettingsViewModel;
import com.telmezo.android.radio.settings.autodownload.AutodownloadSettingsViewModel_MembersInjector;
import com.telmezo.android.radio.settings.blocked.BlockedUsersDataProvider;
import com.telmezo.android.radio.settings.blocked.BlockedUsersDataProvider_MembersInjector;
import com.telmezo.android.radio.settings.blocked.BlockedUsersPager;
import com.telmezo.android.radio.settings.blocked.BlockedUsersPager_MembersInjector;
import com.telmezo.android.radio.settings.blocked.BlockedUsersViewModel;
import com.telmezo.android.radio.settings.blocked.BlockedUsersViewModel_MembersInjector;
import com.telmezo.android.radio.settings.privacy.PrivacyConsentViewModel;
import com.telmezo.android.radio.settings.privacy.PrivacyConsentViewModel_MembersInjector;
import com.telmezo.android.radio.share.SocialShareViewModel;
import com.telmezo.android.radio.share.SocialShareViewModel_MembersInjector;
import com.telmezo.android.radio.share.content.ShareClickBuilder;
import com.telmezo.android.radio.share.content.ShareClickBuilder_ShareRouteBuilder_MembersInjector;
import com.telmezo.android.radio.show.ShowActivity;
import com.telmezo.android.radio.show.ShowActivity_MembersInjector;
import com.telmezo.android.radio.show.ShowEpisodesViewModel;
import com.telmezo.android.radio.show.ShowEpisodesViewModel_MembersInjector;
import com.telmezo.android.radio.show.ShowInfoViewModel;
import com.telmezo.android.radio.show.ShowInfoViewModel_MembersInjector;
import com.telmezo.android.radio.show.ShowViewModel;
import com.telmezo.android.radio.show.ShowViewModel_MembersInjector;
import com.telmezo.android.radio.show.dialog.ShowInfoModalViewModel;
import com.telmezo.android.radio.show.dialog.ShowInfoModalViewModel_MembersInjector;
import com.telmezo.android.radio.show.pager.EpisodesDataProvider;
import com.telmezo.android.radio.show.pager.EpisodesDataProvider_MembersInjector;
import com.telmezo.android.radio.show.settings.ShowSettingsViewModel;
import com.telmezo.android.radio.show.settings.ShowSettingsViewModel_MembersInjector;
import com.telmezo.android.radio.support.ReportIssueViewModel;
import com.telmezo.android.radio.support.ReportIssueViewModel_MembersInjector;
import com.telmezo.android.radio.system.SystemNotificationsService;
import com.telmezo.android.radio.system.SystemNotificationsService_MembersInjector;
import com.telmezo.android.radio.system.modules.ComposableEpisodePublishingSystemNotificationModule;
import com.telmezo.android.radio.system.modules.ComposableEpisodePublishingSystemNotificationModule_MembersInjector;
import com.telmezo.android.radio.system.modules.ComposableEpisodeReminderSystemNotificationModule;
import com.telmezo.android.radio.system.modules.ComposableEpisodeReminderSystemNotificationModule_MembersInjector;
import com.telmezo.android.radio.system.modules.DownloadedSystemNotificationModule;
import com.telmezo.android.radio.system.modules.DownloadedSystemNotificationModule_MembersInjector;
import com.telmezo.android.radio.system.modules.DownloadingSystemNotificationModule;
import com.telmezo.android.radio.system.modules.DownloadingSystemNotificationModule_MembersInjector;
import com.telmezo.android.radio.system.modules.LocalSystemNotificationModule;
import com.telmezo.android.radio.system.modules.LocalSystemNotificationModule_MembersInjector;
import com.telmezo.android.radio.system.modules.NewEpisodeMessageSystemNotificationModule;
import com.telmezo.android.radio.system.modules.NewEpisodeMessageSystemNotificationModule_MembersInjector;
import com.telmezo.android.radio.system.modules.NewEpisodePostSystemNotificationModule;
import com.telmezo.android.radio.system.modules.NewEpisodePostSystemNotificationModule_MembersInjector;
import com.telmezo.android.radio.system.modules.NewEpisodeSystemNotificationModule;
import com.telmezo.android.radio.system.modules.NewEpisodeSystemNotificationModule_MembersInjector;
import com.telmezo.android.radio.system.modules.PlaybackSystemNotificationModule;
import com.telmezo.android.radio.system.modules.PlaybackSystemNotificationModule_MembersInjector;
import com.telmezo.android.radio.system.modules.SimpleSystemNotificationModule;
import com.telmezo.android.radio.system.receivers.AppUpgradeBroadcastReceiver;
import com.telmezo.android.radio.system.receivers.AppUpgradeBroadcastReceiver_MembersInjector;
import com.telmezo.android.radio.system.receivers.LocaleChangeBroadcastReceiver;
import com.telmezo.android.radio.system.receivers.LocaleChangeBroadcastReceiver_MembersInjector;
import com.telmezo.android.radio.unsplash.UnsplashViewModel;
import com.telmezo.android.radio.unsplash.UnsplashViewModel_MembersInjector;
import com.telmezo.android.radio.unsplash.data.UnsplashRepository;
import com.telmezo.android.radio.user.UserViewModel;
import com.telmezo.android.radio.user.UserViewModel_MembersInjector;
import com.telmezo.android.radio.user.shows.ShowsListViewModel;
import com.telmezo.android.radio.user.shows.ShowsListViewModel_MembersInjector;
import com.telmezo.android.radio.widget.AppWidgetsManager;
import com.telmezo.android.radio.widget.BaseAppWidgetProvider;
import com.telmezo.android.radio.widget.BaseAppWidgetProvider_MembersInjector;
import com.telmezo.autodownload.AutoDownloadManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.collections.LocalDataManager;
import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.collections.releases.ReleasedEpisodesManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.AppReviewManager;
import com.telmezo.data.managers.AudioLibraryAssetsManager;
import com.telmezo.data.managers.ConsentManager;
import com.telmezo.data.managers.OwnedShowsManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.ShowManager;
import com.telmezo.data.managers.ShowSortingManager;
import com.telmezo.data.managers.SupportManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.notifications.NotificationsRepository;
import com.telmezo.data.notifications.PushNotificationsManager;
import com.telmezo.data.remoteconfig.RemoteConfigManager;
import com.telmezo.data.repositories.DiscoverRepository;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.OwnedShowsRepository;
import com.telmezo.data.repositories.SearchSuggestionRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.repositories.UserRepository;
import com.telmezo.data.storage.StorageManager;
import com.telmezo.data.supportersclub.SupportedShowsManager;
import com.telmezo.data.supportersclub.SupportedShowsRepository;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.PlaybackProgressReporter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The raw Provider fields below, assigned from typed factories, produce rawtypes and unchecked
 * warnings, and this list silences them. The nullness entry covers provider fields that stay unset
 * until the constructor's initialize steps assign them.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public abstract class DaggerApplicationComponent {
  // Each call returns a new Builder. Each build() creates a separate component with its own
  // DoubleCheck caches, so two components never share singleton instances even when built from the
  // same modules.
  public static Builder builder() {
    return new Builder();
  }

  // Holds the three modules until build(). The setters may be called in any order, and a second
  // call to the same setter replaces the module stored by the first.
  public static final class Builder {
    /**
     * Required: build() throws if this is still null, and ApplicationComponentImpl passes it to
     * almost every factory.
     */
    private ApplicationModule applicationModule;

    /**
     * Required: build() checks it first. Its factories supply the Context, the preference stores,
     * LocaleService, NetworkService and PreferencesManager.
     */
    private ContextModule contextModule;

    /**
     * Optional: build() puts a new NetworkModule here when the caller never set one. It supplies
     * the HTTP client and the three API clients.
     */
    private NetworkModule networkModule;

    /**
     * Private, so builder() is the only way to get an instance.
     */
    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null argument, so passing null
     * fails here, at the call, rather than later at build().
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * Same null rule as the other setters. Calling this is needed only to replace the default
     * NetworkModule that build() would create.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Rejects null at once. Leaving this setter uncalled is caught later, by the requirement check
     * in build().
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Checks the modules, then wires every provider at once. No binding object is created here,
     * though: each one is built on the first get() of its provider.
     */
    public ApplicationComponent build() {
      // Preconditions.checkBuilderRequirement throws IllegalStateException naming ContextModule
      // when the setter was never called, and nothing is built.
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      // The default is written back into the builder field. A second build() on the same Builder
      // therefore reuses this NetworkModule object, while still creating new singletons from it.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // Checked after the NetworkModule default is applied. A missing ApplicationModule throws
      // IllegalStateException before any component exists.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // A new component per call. Its provider fields are final in effect after construction,
      // because only the initialize steps assign them.
      return new ApplicationComponentImpl(contextModule, networkModule, applicationModule);
    }
  }

  // Holds one provider field per binding. The inject helpers only read these fields through get(),
  // so after construction the component's state changes only inside DoubleCheck's caches.
  private static final class ApplicationComponentImpl implements ApplicationComponent {
    private final ApplicationComponentImpl applicationComponentImpl = this;

    /**
     * Not wrapped in DoubleCheck, so nothing is cached here and each get() goes straight to the
     * ContextModule factory. Every binding that needs a Context is handed this provider.
     */
    Provider provideContextProvider;

    /**
     * Unscoped like the Context provider. It feeds only the AppConfig and SupportManager
     * factories.
     */
    Provider provideAppEnvironmentProvider;

    /**
     * Singleton built from the Context and app-environment providers. The API clients, the
     * Unsplash client and repository, SupportManager and many view models receive this same config
     * object.
     */
    Provider<RadioAppConfig> provideAppConfigProvider;

    /**
     * The factory takes only the module, so the bus has no dependencies. Every target and manager
     * that takes a bus receives this single instance.
     */
    Provider<EventBus> provideEventBusProvider;

    /**
     * Unscoped. It is read by PreferencesManager and UserManager, each through its own get().
     */
    Provider provideSharedPreferencesProvider;

    /**
     * Unscoped, and only PreferencesManager's factory consumes it.
     */
    Provider provideEncryptedSharedPreferencesProvider;

    /**
     * Singleton. Because it is built once, it reads the two unscoped preference providers once. It
     * is injected widely, including into view models, behaviours and notification modules.
     */
    Provider<PreferencesManager> providePreferencesManagerProvider;

    /**
     * Singleton built from Context alone. It is consumed by Application and by
     * OfflineEpisodesManager.
     */
    Provider<StorageManager> provideStorageManagerProvider;

    /**
     * Singleton combining the bus, Context and PreferencesManager. Application, every
     * BaseActivity-based helper and SettingsViewModel receive the same instance.
     */
    Provider<AppReviewManager> provideAppReviewManagerProvider;

    /**
     * One HTTP client shared by three clients: ApiClient, the mobile API client and the Unsplash
     * API client.
     */
    Provider provideHttpClientProvider;

    /**
     * Singleton over the HTTP client, AppConfig, LocaleService and the bus. Many view models also
     * receive it directly, alongside the repositories that wrap it.
     */
    Provider<ApiClient> provideApiClientProvider;

    /**
     * Singleton that must be assigned before ApiClient, because ApiClient's factory captures it,
     * even though this field is declared after ApiClient's.
     */
    Provider<LocaleService> provideLocaleServiceProvider;

    /**
     * Singleton over ApiClient and AppConfig. UserManager, several view models, the auth flows,
     * BlockedUsersPager and DeeplinkActivity receive it.
     */
    Provider<UserRepository> provideUserRepositoryProvider;

    /**
     * Singleton over Context and the bus. Most repositories are built on it, and Application also
     * receives it directly as its database field.
     */
    Provider<DatabaseManager> provideDatabaseManagerProvider;

    /**
     * Singleton over Context and the bus. It reaches QueuesManager, PlaybackManager, the download
     * and offline managers, and ChatViewModel.
     */
    Provider<NetworkService> provideNetworkServiceProvider;

    /**
     * Singleton that depends only on the bus. It is consumed by QueuesManager and injected into
     * Application.
     */
    Provider<AppStateManager> provideAppStateManagerProvider;

    /**
     * Singleton built from the bus, DatabaseManager, NetworkService and AppStateManager. No target
     * receives it directly; the user, collection, publishing and notification managers all share
     * it.
     */
    Provider provideQueuesManagerProvider;

    /**
     * Singleton over Context, consumed only by UserManager's factory.
     */
    Provider provideFirebaseAppCheckRepositoryProvider;

    /**
     * Singleton with seven dependencies. Most managers and many screens depend on it, so its
     * single instance is the one user state they all see.
     */
    Provider<UserManager> provideUserManagerProvider;

    /**
     * Singleton that depends on UserManager, so the bus, UserManager and AppConfig providers must
     * already be assigned. Only Application receives it.
     */
    Provider<FirebaseCrashlyticsClient> provideCrashlyticsClientProvider;

    /**
     * Singleton over DatabaseManager, consumed only by PlaybackManager.
     */
    Provider providePlaybackQueueRepositoryProvider;

    /**
     * Singleton over ApiClient, DatabaseManager and UserManager. EpisodeRepository depends on it,
     * so it has to be assigned first.
     */
    Provider<ShowRepository> provideShowRepositoryProvider;

    /**
     * Singleton that captures ShowRepository's provider as well as the API, database and user
     * providers.
     */
    Provider<EpisodeRepository> provideEpisodeRepositoryProvider;

    /**
     * Singleton shared by PlaybackManager and the audio route monitor.
     */
    Provider provideCastSessionMonitorProvider;

    /**
     * Singleton over PreferencesManager and LocaleService. PlaybackManager and
     * OfflineEpisodesManager hold it, and so does PrivacyConsentViewModel.
     */
    Provider<ConsentManager> provideConsentManagerProvider;

    /**
     * Singleton with ten dependencies, and the binding most often injected into screens. Every
     * player, list and notification target sees the same playback instance.
     */
    Provider<PlaybackManager> providePlaybackManagerProvider;

    /**
     * Singleton built on PlaybackManager, EpisodeRepository and QueuesManager. Only Application
     * receives it.
     */
    Provider<PlaybackProgressReporter> providePlaybackProgressReporterProvider;

    /**
     * Singleton injected into Application and AppFirebaseMessagingService.
     */
    Provider<FcmManager> provideFcmManagerProvider;

    /**
     * Singleton that needs the cast session monitor, and that only the Firebase events manager
     * consumes.
     */
    Provider provideAudioRouteMonitorProvider;

    /**
     * Singleton typed FirebaseAnalyticsManager. It is injected as firebaseEvents in Application,
     * analyticsManager in activities and SystemNotificationsService, and firebaseManager in
     * DeeplinkActivity.
     */
    Provider<FirebaseAnalyticsManager> provideFirebaseEventsManagerProvider;

    /**
     * Singleton shared by ComposableEpisodeManager, Application, AnalyticsScreenVisitViewModel and
     * DeeplinkActivity.
     */
    Provider<AmplitudeAnalyticsManager> provideAmplitudeAnalyticsManagerProvider;

    /**
     * Singleton over Context and the bus. Only Application receives it.
     */
    Provider<LocalNotificationsManager> provideLocalNotificationsManagerProvider;

    /**
     * Singleton used by LocalDataManager, AppWidgetsManager, PlayedEpisodesManager and
     * UserCollectionsRepository.
     */
    Provider provideHistoryEpisodesRepositoryProvider;

    /**
     * Singleton feeding LocalDataManager and PushNotificationsManager.
     */
    Provider providePushNotificationsRepositoryProvider;

    /**
     * Singleton. NotificationsManager, LocalDataManager, pagers, ChatActivity and the new-episode
     * notification modules all reach this one repository.
     */
    Provider<NotificationsRepository> provideNotificationsRepositoryProvider;

    /**
     * Singleton that depends only on DatabaseManager. LocalDataManager, ReleasedEpisodesManager
     * and UserCollectionsRepository share it.
     */
    Provider provideReleasedEpisodesRepositoryProvider;

    /**
     * Singleton gathering seven bindings, the bus and six repositories. Only Application receives
     * it.
     */
    Provider<LocalDataManager> provideLocalDataManagerProvider;

    Provider provideOfflineEpisodesRepositoryProvider;

    /**
     * Singleton shared by OfflineEpisodesManager and AudioLibraryAssetsManager, so episode
     * downloads and audio asset downloads pass through one download manager.
     */
    Provider provideDownloadManagerProvider;

    /**
     * Singleton with ten dependencies. AutoDownloadManager wraps it, and several episode view
     * models and the downloading notification module receive it.
     */
    Provider<OfflineEpisodesManager> provideOfflineEpisodesManagerProvider;

    Provider provideAutoDownloadRepositoryProvider;

    /**
     * Singleton whose factory captures OfflineEpisodesManager, so it must be assigned after that
     * provider. Only Application receives it.
     */
    Provider<AutoDownloadManager> provideAutoDownloadManagerProvider;

    Provider<BackgroundFetchManager> provideBackgroundFetchManagerProvider;

    /**
     * Singleton on PlaybackManager. Application, PlaybackSystemNotificationModule and
     * AutoMediaBrowserService receive the same media session manager.
     */
    Provider<PlaybackMediaSessionManager> providePlaybackMediaSessionManagerProvider;

    /**
     * Singleton with no dependencies. It is shared by AppWidgetsManager, the profile and share
     * view models, and the system notification service and modules.
     */
    Provider<ImageLoader> provideImageLoaderProvider;

    Provider<AppWidgetsManager> provideAppWidgetsManagerProvider;

    Provider<QuickActionsManager> provideQuickActionsManagerProvider;

    Provider<IntercomManager> provideIntercomManagerProvider;

    /**
     * Singleton combining PlaybackManager with the history repository and QueuesManager. It is
     * injected as historyManager in Application and as playsManager in activities.
     */
    Provider<PlayedEpisodesManager> providePlayedEpisodesManagerProvider;

    Provider provideLikedEpisodesRepositoryProvider;

    Provider<LikedEpisodesManager> provideLikedEpisodesManagerProvider;

    Provider provideBookmarkEpisodesRepositoryProvider;

    Provider<BookmarkedEpisodesManager> provideBookmarkedEpisodesManagerProvider;

    /**
     * Singleton repository. FavoriteShowsManager, NotificationsManager, UserCollectionsRepository
     * and AutoContentRepository all build on it, and some screens receive it directly.
     */
    Provider<FavoriteShowsRepository> provideFavoriteShowRepositoryProvider;

    Provider<FavoriteShowsManager> provideFavoriteShowManagerProvider;

    Provider<SupportedShowsRepository> provideSupportedShowRepositoryProvider;

    Provider<SupportedShowsManager> provideSupportedShowsManagerProvider;

    Provider<OwnedShowsRepository> provideOwnedShowRepositoryProvider;

    /**
     * The owned, supported, liked and bookmarked managers each follow one pattern: their own
     * repository plus UserManager, QueuesManager and PreferencesManager, with the bus and
     * sometimes Context.
     */
    Provider<OwnedShowsManager> provideOwnedShowsManagerProvider;

    Provider<NotificationsManager> provideNotificationsManagerProvider;

    Provider<PushNotificationsManager> providePushNotificationsManagerProvider;

    Provider<RemoteConfigManager> provideRemoteConfigManagerProvider;

    Provider<ReleasedEpisodesManager> provideReleasedEpisodesManagerProvider;

    /**
     * A second API client built from the same four inputs as ApiClient, but held in its own
     * DoubleCheck. Its only users are the two audio-library bindings.
     */
    Provider provideMobileApiClientProvider;

    Provider provideAudioLibraryAssetsRepositoryProvider;

    Provider provideAudioLibraryAssetUrlRequestBuilderProvider;

    Provider<AudioLibraryAssetsManager> provideAudioLibraryAssetsManagerProvider;

    /**
     * Singleton composing seven repositories. The Library view model, the collection pagers and
     * view model, and AutoContentRepository share it.
     */
    Provider<UserCollectionsRepository> provideUserCollectionsRepositoryProvider;

    Provider provideComposableEpisodeStorageProvider;

    Provider provideAudioCompositionBuilderProvider;

    Provider provideComposableEpisodePlayerProvider;

    Provider provideWaveformGeneratorProvider;

    Provider provideComposableEpisodeExporterProvider;

    Provider provideComposableEpisodePublisherProvider;

    /**
     * Singleton whose factory captures the storage, player, waveform generator, publisher and
     * Amplitude providers. All ten Create view models share this one instance.
     */
    Provider<ComposableEpisodeManager> provideComposableEpisodeManagerProvider;

    Provider<ShowManager> provideShowManagerProvider;

    Provider provideUnsplashApiClientProvider;

    Provider<UnsplashRepository> provideUnsplashRepositoryProvider;

    Provider provideShowSortingRepositoryProvider;

    Provider<ShowSortingManager> provideShowSortingManagerProvider;

    /**
     * Singleton over the bus and PlaybackManager. Only PlayerSettingsViewModel receives it.
     */
    Provider<PlaybackSleepManager> providePlaybackSleepManagerProvider;

    Provider<DiscoverRepository> provideDiscoverRepositoryProvider;

    Provider<SearchSuggestionRepository> provideSearchSuggestionRepositoryProvider;

    Provider<EpisodeMessagesManager> provideEpisodeMessagesManagerProvider;

    Provider provideSupportRepositoryProvider;

    Provider<SupportManager> provideSupportManagerProvider;

    /**
     * Singleton over Context. Only AuthGoogleFlow receives it.
     */
    Provider<CredentialManager> provideCredentialManagerProvider;

    /**
     * Singleton over seven bindings, including UserCollectionsRepository. Only
     * AutoMediaBrowserService receives it.
     */
    Provider<AutoContentRepository> provideAutoContentRepositoryProvider;

    /**
     * Wires every provider before the constructor returns, so no inject call can observe an
     * unassigned field.
     */
    ApplicationComponentImpl(ContextModule contextModuleParam,
        NetworkModule networkModuleParam, ApplicationModule applicationModuleParam) {
      // The four steps must run in this order. Each factory is handed the current value of the
      // fields it needs, and a field read before its assignment would hand that factory null. For
      // example, initialize2's LocalDataManager captures provideShowRepositoryProvider, which is
      // set here.
      initialize(contextModuleParam, networkModuleParam, applicationModuleParam);
      // Reads fields from the first step, such as DatabaseManager, UserManager and the history and
      // notification repositories.
      initialize2(contextModuleParam, networkModuleParam, applicationModuleParam);
      // Needs initialize2's download manager, offline repository and favorite, bookmark and liked
      // repositories for the audio library and user-collections bindings.
      initialize3(contextModuleParam, networkModuleParam, applicationModuleParam);
      // AutoContentRepository captures UserCollectionsRepository, which is assigned in
      // initialize3, so this step must come last.
      initialize4(contextModuleParam, networkModuleParam, applicationModuleParam);

    }

    /**
     * Assigns the base bindings in dependency order. Each line may read only fields assigned above
     * it in this method.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ContextModule contextModuleParam,
        final NetworkModule networkModuleParam, final ApplicationModule applicationModuleParam) {
      // The Context factory wraps the module directly. Every later factory that needs Context
      // captures this one provider object.
      this.provideContextProvider = ContextModule_ProvideContextFactory.create(contextModuleParam);
      this.provideAppEnvironmentProvider = ApplicationModule_ProvideAppEnvironmentFactory.create(applicationModuleParam);
      // DoubleCheck caches the first config, so the unscoped Context and environment providers are
      // read for it once per component.
      this.provideAppConfigProvider = DoubleCheck.provider(ApplicationModule_ProvideAppConfigFactory.create(applicationModuleParam, provideContextProvider, provideAppEnvironmentProvider));
      // Has no provider inputs, which is why it can be assigned before anything else that captures
      // the bus.
      this.provideEventBusProvider = DoubleCheck.provider(ApplicationModule_ProvideEventBusFactory.create(applicationModuleParam));
      this.provideSharedPreferencesProvider = ContextModule_ProvideSharedPreferencesFactory.create(contextModuleParam, provideContextProvider);
      this.provideEncryptedSharedPreferencesProvider = ContextModule_ProvideEncryptedSharedPreferencesFactory.create(contextModuleParam, provideContextProvider);
      // Both preference providers are assigned on the two lines above, so they are non-null when
      // captured here.
      this.providePreferencesManagerProvider = DoubleCheck.provider(ContextModule_ProvidePreferencesManagerFactory.create(contextModuleParam, provideEventBusProvider, provideSharedPreferencesProvider, provideEncryptedSharedPreferencesProvider));
      this.provideStorageManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideStorageManagerFactory.create(applicationModuleParam, provideContextProvider));
      this.provideAppReviewManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideAppReviewManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideContextProvider, providePreferencesManagerProvider));
      // Assigned before the three API clients that share it, the last of which is built in
      // initialize3.
      this.provideHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(networkModuleParam, provideContextProvider));
      // Must stay above ApiClient. Swapping these two lines would hand the ApiClient factory a
      // null LocaleService provider.
      this.provideLocaleServiceProvider = DoubleCheck.provider(ContextModule_ProvideLocaleServiceFactory.create(contextModuleParam, provideContextProvider, provideEventBusProvider, providePreferencesManagerProvider));
      // Captures four providers, all of them already assigned above.
      this.provideApiClientProvider = DoubleCheck.provider(NetworkModule_ProvideApiClientFactory.create(networkModuleParam, provideHttpClientProvider, provideAppConfigProvider, provideLocaleServiceProvider, provideEventBusProvider));
      this.provideUserRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideUserRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideAppConfigProvider));
      // Assigned early because QueuesManager and all the repositories that follow capture it.
      this.provideDatabaseManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideDatabaseManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider));
      this.provideNetworkServiceProvider = DoubleCheck.provider(ContextModule_ProvideNetworkServiceFactory.create(contextModuleParam, provideContextProvider, provideEventBusProvider));
      this.provideAppStateManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideAppStateManagerFactory.create(applicationModuleParam, provideEventBusProvider));
      // Combines four bindings assigned above. The user and collection managers that capture it
      // come after.
      this.provideQueuesManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideQueuesManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideDatabaseManagerProvider, provideNetworkServiceProvider, provideAppStateManagerProvider));
      this.provideFirebaseAppCheckRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideFirebaseAppCheckRepositoryFactory.create(applicationModuleParam, provideContextProvider));
      // Needs seven providers, including QueuesManager and the app-check repository from the two
      // lines above.
      this.provideUserManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideUserManagerFactory.create(applicationModuleParam, provideUserRepositoryProvider, provideEventBusProvider, provideApiClientProvider, provideSharedPreferencesProvider, providePreferencesManagerProvider, provideQueuesManagerProvider, provideFirebaseAppCheckRepositoryProvider));
      // Follows UserManager because its factory captures that provider.
      this.provideCrashlyticsClientProvider = DoubleCheck.provider(ApplicationModule_ProvideCrashlyticsClientFactory.create(applicationModuleParam, provideEventBusProvider, provideUserManagerProvider, provideAppConfigProvider));
      this.providePlaybackQueueRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvidePlaybackQueueRepositoryFactory.create(applicationModuleParam, provideDatabaseManagerProvider));
      this.provideShowRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideShowRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider, provideUserManagerProvider));
      // Depends on ShowRepository from the line above, so these two lines cannot be swapped.
      this.provideEpisodeRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideEpisodeRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider, provideUserManagerProvider, provideShowRepositoryProvider));
      this.provideCastSessionMonitorProvider = DoubleCheck.provider(ApplicationModule_ProvideCastSessionMonitorFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider));
      this.provideConsentManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideConsentManagerFactory.create(applicationModuleParam, providePreferencesManagerProvider, provideLocaleServiceProvider));
      // Ten providers captured at once. The playback queue repository, EpisodeRepository, the cast
      // monitor and ConsentManager were all assigned just above for this line.
      this.providePlaybackManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePlaybackManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, provideAppConfigProvider, provideNetworkServiceProvider, provideUserManagerProvider, providePreferencesManagerProvider, providePlaybackQueueRepositoryProvider, provideEpisodeRepositoryProvider, provideCastSessionMonitorProvider, provideConsentManagerProvider));
      // Needs PlaybackManager, so it must follow the line above.
      this.providePlaybackProgressReporterProvider = DoubleCheck.provider(ApplicationModule_ProvidePlaybackProgressReporterFactory.create(applicationModuleParam, provideEventBusProvider, provideUserManagerProvider, providePlaybackManagerProvider, provideEpisodeRepositoryProvider, provideQueuesManagerProvider));
      this.provideFcmManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFcmManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, provideUserManagerProvider));
      // Captures the cast session monitor assigned a few lines earlier.
      this.provideAudioRouteMonitorProvider = DoubleCheck.provider(ApplicationModule_ProvideAudioRouteMonitorFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, provideCastSessionMonitorProvider));
      // The last binding here that depends on PlaybackManager and the audio route monitor, both
      // assigned above.
      this.provideFirebaseEventsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFirebaseEventsManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, provideAppConfigProvider, provideUserManagerProvider, providePlaybackManagerProvider, provideAudioRouteMonitorProvider));
      this.provideAmplitudeAnalyticsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideAmplitudeAnalyticsManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideAppConfigProvider, provideUserManagerProvider));
      this.provideLocalNotificationsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideLocalNotificationsManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider));
      // The four repositories assigned from here down all sit on ApiClient and DatabaseManager.
      // initialize2's LocalDataManager needs them.
      this.provideHistoryEpisodesRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideHistoryEpisodesRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider));
      this.providePushNotificationsRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvidePushNotificationsRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider));
      this.provideNotificationsRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideNotificationsRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider));
      // Depends only on DatabaseManager. Its provider is captured again in initialize2 and
      // initialize3.
      this.provideReleasedEpisodesRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideReleasedEpisodesRepositoryFactory.create(applicationModuleParam, provideDatabaseManagerProvider));
    }

    /**
     * Assigns local data, download and collection bindings. Each manager here follows the
     * repository it captures.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ContextModule contextModuleParam,
        final NetworkModule networkModuleParam, final ApplicationModule applicationModuleParam) {
      // Captures seven providers, all assigned in the first step.
      this.provideLocalDataManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideLocalDataManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideShowRepositoryProvider, provideEpisodeRepositoryProvider, provideHistoryEpisodesRepositoryProvider, providePushNotificationsRepositoryProvider, provideNotificationsRepositoryProvider, provideReleasedEpisodesRepositoryProvider));
      this.provideOfflineEpisodesRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideOfflineEpisodesRepositoryFactory.create(applicationModuleParam, provideDatabaseManagerProvider));
      this.provideDownloadManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideDownloadManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideNetworkServiceProvider, providePreferencesManagerProvider, provideAppConfigProvider));
      // Follows the offline repository and download manager on the two lines above, which it
      // captures with eight other providers.
      this.provideOfflineEpisodesManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideOfflineEpisodesManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, provideStorageManagerProvider, provideOfflineEpisodesRepositoryProvider, provideDownloadManagerProvider, provideUserManagerProvider, provideNetworkServiceProvider, providePreferencesManagerProvider, provideAppConfigProvider, provideConsentManagerProvider));
      this.provideAutoDownloadRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideAutoDownloadRepositoryFactory.create(applicationModuleParam, provideDatabaseManagerProvider));
      // Must follow OfflineEpisodesManager and the auto-download repository, both assigned just
      // above.
      this.provideAutoDownloadManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideAutoDownloadManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideUserManagerProvider, provideEpisodeRepositoryProvider, provideOfflineEpisodesManagerProvider, providePreferencesManagerProvider, provideAutoDownloadRepositoryProvider));
      this.provideBackgroundFetchManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideBackgroundFetchManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, providePreferencesManagerProvider));
      // Captures PlaybackManager from the first step.
      this.providePlaybackMediaSessionManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePlaybackMediaSessionManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, providePlaybackManagerProvider));
      this.provideImageLoaderProvider = DoubleCheck.provider(ApplicationModule_ProvideImageLoaderFactory.create(applicationModuleParam));
      // Captures the history and offline repositories and the image loader assigned just above.
      this.provideAppWidgetsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideAppWidgetsManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, provideUserManagerProvider, provideHistoryEpisodesRepositoryProvider, provideOfflineEpisodesRepositoryProvider, provideImageLoaderProvider));
      this.provideQuickActionsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideQuickActionsManagerFactory.create(applicationModuleParam, provideContextProvider));
      this.provideIntercomManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideIntercomManagerFactory.create(applicationModuleParam, provideAppConfigProvider, provideEventBusProvider, provideUserManagerProvider));
      // The first collection manager. From here on, each repository line precedes the manager line
      // that captures it.
      this.providePlayedEpisodesManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePlayedEpisodesManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideUserManagerProvider, providePlaybackManagerProvider, provideHistoryEpisodesRepositoryProvider, provideQueuesManagerProvider, providePreferencesManagerProvider));
      this.provideLikedEpisodesRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideLikedEpisodesRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider));
      this.provideLikedEpisodesManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideLikedEpisodesManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, provideUserManagerProvider, provideLikedEpisodesRepositoryProvider, provideQueuesManagerProvider, providePreferencesManagerProvider));
      this.provideBookmarkEpisodesRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideBookmarkEpisodesRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider));
      this.provideBookmarkedEpisodesManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideBookmarkedEpisodesManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, provideUserManagerProvider, provideBookmarkEpisodesRepositoryProvider, provideQueuesManagerProvider, providePreferencesManagerProvider));
      this.provideFavoriteShowRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideFavoriteShowRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider));
      // Also captures ShowRepository from the first step, beyond the usual user, queues and
      // preferences trio.
      this.provideFavoriteShowManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFavoriteShowManagerFactory.create(applicationModuleParam, provideContextProvider, provideEventBusProvider, provideUserManagerProvider, provideFavoriteShowRepositoryProvider, provideShowRepositoryProvider, provideQueuesManagerProvider, providePreferencesManagerProvider));
      this.provideSupportedShowRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideSupportedShowRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider));
      this.provideSupportedShowsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideSupportedShowsManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideUserManagerProvider, provideSupportedShowRepositoryProvider, provideQueuesManagerProvider, providePreferencesManagerProvider));
      this.provideOwnedShowRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideOwnedShowRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideDatabaseManagerProvider));
      this.provideOwnedShowsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideOwnedShowsManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideUserManagerProvider, provideOwnedShowRepositoryProvider, provideQueuesManagerProvider, providePreferencesManagerProvider));
      // Follows the favorite show repository line, because this factory captures it along with the
      // notifications repository.
      this.provideNotificationsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideNotificationsManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideNotificationsRepositoryProvider, provideUserManagerProvider, provideQueuesManagerProvider, providePreferencesManagerProvider, provideFavoriteShowRepositoryProvider));
      // Captures the push-notifications repository from the first step.
      this.providePushNotificationsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePushNotificationsManagerFactory.create(applicationModuleParam, provideUserManagerProvider, providePushNotificationsRepositoryProvider, provideEventBusProvider, providePreferencesManagerProvider, provideQueuesManagerProvider));
    }

    /**
     * Assigns the remote config, audio library, composable episode, Unsplash and show sorting
     * bindings.
     */
    @SuppressWarnings("unchecked")
    private void initialize3(final ContextModule contextModuleParam,
        final NetworkModule networkModuleParam, final ApplicationModule applicationModuleParam) {
      // Depends only on the bus, so its position here has no ordering constraint.
      this.provideRemoteConfigManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideRemoteConfigManagerFactory.create(applicationModuleParam, provideEventBusProvider));
      // Captures the released-episodes repository from the first step and ShowRepository.
      this.provideReleasedEpisodesManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideReleasedEpisodesManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideUserManagerProvider, provideReleasedEpisodesRepositoryProvider, provideShowRepositoryProvider));
      // Same inputs as ApiClient, but it is a separate singleton with its own cached instance.
      this.provideMobileApiClientProvider = DoubleCheck.provider(NetworkModule_ProvideMobileApiClientFactory.create(networkModuleParam, provideHttpClientProvider, provideAppConfigProvider, provideLocaleServiceProvider, provideEventBusProvider));
      this.provideAudioLibraryAssetsRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideAudioLibraryAssetsRepositoryFactory.create(applicationModuleParam, provideMobileApiClientProvider, provideDatabaseManagerProvider));
      this.provideAudioLibraryAssetUrlRequestBuilderProvider = DoubleCheck.provider(ApplicationModule_ProvideAudioLibraryAssetUrlRequestBuilderFactory.create(applicationModuleParam, provideMobileApiClientProvider));
      // Reuses initialize2's download manager, so OfflineEpisodesManager and this manager share
      // one downloader.
      this.provideAudioLibraryAssetsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideAudioLibraryAssetsManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideAudioLibraryAssetsRepositoryProvider, provideQueuesManagerProvider, providePreferencesManagerProvider, provideAudioLibraryAssetUrlRequestBuilderProvider, provideDownloadManagerProvider));
      // Captures seven repositories, all assigned in the two earlier steps.
      this.provideUserCollectionsRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideUserCollectionsRepositoryFactory.create(applicationModuleParam, provideFavoriteShowRepositoryProvider, provideEpisodeRepositoryProvider, provideBookmarkEpisodesRepositoryProvider, provideLikedEpisodesRepositoryProvider, provideOfflineEpisodesRepositoryProvider, provideHistoryEpisodesRepositoryProvider, provideReleasedEpisodesRepositoryProvider));
      this.provideComposableEpisodeStorageProvider = DoubleCheck.provider(ApplicationModule_ProvideComposableEpisodeStorageFactory.create(applicationModuleParam, provideContextProvider, providePreferencesManagerProvider));
      this.provideAudioCompositionBuilderProvider = DoubleCheck.provider(ApplicationModule_ProvideAudioCompositionBuilderFactory.create(applicationModuleParam));
      // The composition builder and storage assigned on the lines above are also captured by the
      // exporter, so the player and exporter share them.
      this.provideComposableEpisodePlayerProvider = DoubleCheck.provider(ApplicationModule_ProvideComposableEpisodePlayerFactory.create(applicationModuleParam, provideEventBusProvider, provideAudioCompositionBuilderProvider, provideComposableEpisodeStorageProvider));
      this.provideWaveformGeneratorProvider = DoubleCheck.provider(ApplicationModule_ProvideWaveformGeneratorFactory.create(applicationModuleParam));
      this.provideComposableEpisodeExporterProvider = DoubleCheck.provider(ApplicationModule_ProvideComposableEpisodeExporterFactory.create(applicationModuleParam, provideAudioCompositionBuilderProvider, provideComposableEpisodeStorageProvider));
      // Needs the exporter assigned on the line above, plus QueuesManager, UserManager and
      // EpisodeRepository.
      this.provideComposableEpisodePublisherProvider = DoubleCheck.provider(ApplicationModule_ProvideComposableEpisodePublisherFactory.create(applicationModuleParam, provideEventBusProvider, provideQueuesManagerProvider, provideComposableEpisodeExporterProvider, provideComposableEpisodeStorageProvider, provideUserManagerProvider, provideEpisodeRepositoryProvider));
      // The last step of the composable episode chain. It captures storage, player, waveform
      // generator, publisher and the Amplitude manager.
      this.provideComposableEpisodeManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideComposableEpisodeManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideComposableEpisodeStorageProvider, provideComposableEpisodePlayerProvider, provideWaveformGeneratorProvider, provideComposableEpisodePublisherProvider, provideAmplitudeAnalyticsManagerProvider));
      this.provideShowManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideShowManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideShowRepositoryProvider));
      this.provideUnsplashApiClientProvider = DoubleCheck.provider(NetworkModule_ProvideUnsplashApiClientFactory.create(networkModuleParam, provideHttpClientProvider, provideAppConfigProvider));
      // Captures the Unsplash API client from the line above, which in turn shares the single HTTP
      // client.
      this.provideUnsplashRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideUnsplashRepositoryFactory.create(applicationModuleParam, provideUnsplashApiClientProvider, provideAppConfigProvider));
      this.provideShowSortingRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideShowSortingRepositoryFactory.create(applicationModuleParam, provideDatabaseManagerProvider));
      // Follows its sorting repository on the line above.
      this.provideShowSortingManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideShowSortingManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideShowSortingRepositoryProvider, provideUserManagerProvider));
    }

    /**
     * Assigns the remaining bindings, which depend only on providers set in the earlier steps.
     */
    @SuppressWarnings("unchecked")
    private void initialize4(final ContextModule contextModuleParam,
        final NetworkModule networkModuleParam, final ApplicationModule applicationModuleParam) {
      this.providePlaybackSleepManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePlaybackSleepManagerFactory.create(applicationModuleParam, provideEventBusProvider, providePlaybackManagerProvider));
      // Captures ApiClient, ShowRepository and EpisodeRepository.
      this.provideDiscoverRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideDiscoverRepositoryFactory.create(applicationModuleParam, provideApiClientProvider, provideShowRepositoryProvider, provideEpisodeRepositoryProvider));
      this.provideSearchSuggestionRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideSearchSuggestionRepositoryFactory.create(applicationModuleParam, provideDatabaseManagerProvider));
      this.provideEpisodeMessagesManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideEpisodeMessagesManagerFactory.create(applicationModuleParam, provideEventBusProvider, provideEpisodeRepositoryProvider, provideUserManagerProvider));
      this.provideSupportRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideSupportRepositoryFactory.create(applicationModuleParam, provideApiClientProvider));
      // Also captures the unscoped app-environment provider, so building SupportManager reads the
      // environment once more.
      this.provideSupportManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideSupportManagerFactory.create(applicationModuleParam, provideContextProvider, provideAppEnvironmentProvider, provideAppConfigProvider, provideUserManagerProvider, provideEventBusProvider, provideSupportRepositoryProvider));
      this.provideCredentialManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideCredentialManagerFactory.create(applicationModuleParam, provideContextProvider));
      // Needs UserCollectionsRepository from initialize3, plus the favorite and supported show
      // repositories from initialize2.
      this.provideAutoContentRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideAutoContentRepositoryFactory.create(applicationModuleParam, provideFavoriteShowRepositoryProvider, provideSupportedShowRepositoryProvider, provideEpisodeRepositoryProvider, provideShowRepositoryProvider, provideUserCollectionsRepositoryProvider, provideApiClientProvider, provideUserManagerProvider));
    }

    /**
     * Application here is this package's own class, since no other Application is imported.
     */
    @Override
    public void inject(Application app) {
      injectApplication(app);
    }

    /**
     * Overloads are chosen by the static type of the argument. An activity passed as BaseActivity
     * gets only the sixteen base fields, never its subclass extras, even if its runtime class is
     * MainActivity or ShowActivity.
     */
    @Override
    public void inject(BaseActivity activity) {
      injectBaseActivity(activity);
    }

    @Override
    public void inject(PlaybackRemoteControlReceiver playbackRemoteControlReceiver) {
      injectPlaybackRemoteControlReceiver(playbackRemoteControlReceiver);
    }

    @Override
    public void inject(LocaleChangeBroadcastReceiver localeChangeBroadcastReceiver) {
      injectLocaleChangeBroadcastReceiver(localeChangeBroadcastReceiver);
    }

    @Override
    public void inject(AppUpgradeBroadcastReceiver appUpgradeBroadcastReceiver) {
      injectAppUpgradeBroadcastReceiver(appUpgradeBroadcastReceiver);
    }

    @Override
    public void inject(BackgroundFetchReceiver backgroundFetchReceiver) {
      injectBackgroundFetchReceiver(backgroundFetchReceiver);
    }

    /**
     * Use this overload, not the BaseActivity one, so MainActivity's own preferences field is also
     * set.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(MainViewModel mainViewModel) {
      injectMainViewModel(mainViewModel);
    }

    @Override
    public void inject(LibraryViewModel libraryViewModel) {
      injectLibraryViewModel(libraryViewModel);
    }

    @Override
    public void inject(FavoriteShowsViewModel favoriteShowsViewModel) {
      injectFavoriteShowsViewModel(favoriteShowsViewModel);
    }

    @Override
    public void inject(FavoriteShowsDataProvider favoriteShowsDataProvider) {
      injectFavoriteShowsDataProvider(favoriteShowsDataProvider);
    }

    @Override
    public void inject(FavoriteShowsPager favoriteShowsPager) {
      injectFavoriteShowsPager(favoriteShowsPager);
    }

    @Override
    public void inject(UserCollectionsPager userCollectionsPager) {
      injectUserCollectionsPager(userCollectionsPager);
    }

    @Override
    public void inject(AnalyticsScreenVisitViewModel analyticsScreenVisitViewModel) {
      injectAnalyticsScreenVisitViewModel(analyticsScreenVisitViewModel);
    }

    @Override
    public void inject(AssetsLibraryViewModel assetsLibraryViewModel) {
      injectAssetsLibraryViewModel(assetsLibraryViewModel);
    }

    @Override
    public void inject(CreateHomeViewModel createHomeViewModel) {
      injectCreateHomeViewModel(createHomeViewModel);
    }

    @Override
    public void inject(CreateSectionsViewModel createSectionsViewModel) {
      injectCreateSectionsViewModel(createSectionsViewModel);
    }

    @Override
    public void inject(CreateSegmentsViewModel createSegmentsViewModel) {
      injectCreateSegmentsViewModel(createSegmentsViewModel);
    }

    @Override
    public void inject(CreateSegmentEditViewModel createSegmentEditViewModel) {
      injectCreateSegmentEditViewModel(createSegmentEditViewModel);
    }

    @Override
    public void inject(CreateCheckpointsViewModel createCheckpointsViewModel) {
      injectCreateCheckpointsViewModel(createCheckpointsViewModel);
    }

    @Override
    public void inject(CreatePodcastPublishViewModel createPodcastPublishViewModel) {
      injectCreatePodcastPublishViewModel(createPodcastPublishViewModel);
    }

    @Override
    public void inject(CreateEpisodePublishViewModel createEpisodePublishViewModel) {
      injectCreateEpisodePublishViewModel(createEpisodePublishViewModel);
    }

    @Override
    public void inject(CreatePublishViewModel createPublishViewModel) {
      injectCreatePublishViewModel(createPublishViewModel);
    }

    @Override
    public void inject(CreatePublishingProgressViewModel createPublishingProgressViewModel) {
      injectCreatePublishingProgressViewModel(createPublishingProgressViewModel);
    }

    @Override
    public void inject(CreatePublishingSuccessViewModel createPublishingSuccessViewModel) {
      injectCreatePublishingSuccessViewModel(createPublishingSuccessViewModel);
    }

    @Override
    public void inject(UnsplashViewModel unsplashViewModel) {
      injectUnsplashViewModel(unsplashViewModel);
    }

    /**
     * Takes the NotificationsActivity overload, which adds the activity's own notifications
     * manager to the base fields.
     */
    @Override
    public void inject(NotificationsActivity notificationsActivity) {
      injectNotificationsActivity(notificationsActivity);
    }

    @Override
    public void inject(NotificationsViewModel notificationsViewModel) {
      injectNotificationsViewModel(notificationsViewModel);
    }

    @Override
    public void inject(NotificationsPager notificationsPager) {
      injectNotificationsPager(notificationsPager);
    }

    @Override
    public void inject(NotificationsDataProvider notificationsDataProvider) {
      injectNotificationsDataProvider(notificationsDataProvider);
    }

    @Override
    public void inject(LocalNotificationsReceiver localNotificationsReceiver) {
      injectLocalNotificationsReceiver(localNotificationsReceiver);
    }

    @Override
    public void inject(NotificationsPermissionBehaviour notificationsPermissionBehaviour) {
      injectNotificationsPermissionBehaviour(notificationsPermissionBehaviour);
    }

    @Override
    public void inject(
        EpisodesReleasesPlaylistBannerBehaviour episodesReleasesPlaylistBannerBehaviour) {
      injectEpisodesReleasesPlaylistBannerBehaviour(episodesReleasesPlaylistBannerBehaviour);
    }

    @Override
    public void inject(FavoritesInfoBehaviour favoritesInfoBehaviour) {
      injectFavoritesInfoBehaviour(favoritesInfoBehaviour);
    }

    /**
     * Picks up ShowActivity's three extra fields as well as the base fields.
     */
    @Override
    public void inject(ShowActivity showActivity) {
      injectShowActivity(showActivity);
    }

    @Override
    public void inject(ShowViewModel showViewModel) {
      injectShowViewModel(showViewModel);
    }

    @Override
    public void inject(ShowInfoViewModel showInfoViewModel) {
      injectShowInfoViewModel(showInfoViewModel);
    }

    @Override
    public void inject(ShowEpisodesViewModel showEpisodesViewModel) {
      injectShowEpisodesViewModel(showEpisodesViewModel);
    }

    @Override
    public void inject(EpisodesDataProvider episodesDataProvider) {
      injectEpisodesDataProvider(episodesDataProvider);
    }

    @Override
    public void inject(ShowsListViewModel showsListViewModel) {
      injectShowsListViewModel(showsListViewModel);
    }

    @Override
    public void inject(ShowCardViewModel showCardViewModel) {
      injectShowCardViewModel(showCardViewModel);
    }

    @Override
    public void inject(ShowInfoModalViewModel showInfoModalViewModel) {
      injectShowInfoModalViewModel(showInfoModalViewModel);
    }

    @Override
    public void inject(ShowSettingsViewModel showSettingsViewModel) {
      injectShowSettingsViewModel(showSettingsViewModel);
    }

    @Override
    public void inject(UserViewModel userViewModel) {
      injectUserViewModel(userViewModel);
    }

    /**
     * Sets the base fields plus EditProfileActivity's own bus field.
     */
    @Override
    public void inject(EditProfileActivity editProfileActivity) {
      injectEditProfileActivity(editProfileActivity);
    }

    @Override
    public void inject(EditProfileViewModel editProfileViewModel) {
      injectEditProfileViewModel(editProfileViewModel);
    }

    @Override
    public void inject(EpisodeDownloadIconButtonViewModel episodeDownloadIconButtonViewModel) {
      injectEpisodeDownloadIconButtonViewModel(episodeDownloadIconButtonViewModel);
    }

    @Override
    public void inject(EpisodeListItemViewModel episodeListItemViewModel) {
      injectEpisodeListItemViewModel(episodeListItemViewModel);
    }

    @Override
    public void inject(EpisodeMenuViewModel episodeMenuViewModel) {
      injectEpisodeMenuViewModel(episodeMenuViewModel);
    }

    @Override
    public void inject(UserCollectionViewModel userCollectionViewModel) {
      injectUserCollectionViewModel(userCollectionViewModel);
    }

    @Override
    public void inject(UserCollectionEpisodesDataProvider userCollectionEpisodesDataProvider) {
      injectUserCollectionEpisodesDataProvider(userCollectionEpisodesDataProvider);
    }

    @Override
    public void inject(UserCollectionEpisodesPager userCollectionEpisodesPager) {
      injectUserCollectionEpisodesPager(userCollectionEpisodesPager);
    }

    @Override
    public void inject(PlayerViewModel playerViewModel) {
      injectPlayerViewModel(playerViewModel);
    }

    @Override
    public void inject(PlaybackQueueMediaViewModel playbackQueueMediaViewModel) {
      injectPlaybackQueueMediaViewModel(playbackQueueMediaViewModel);
    }

    @Override
    public void inject(PlayerEpisodeViewModel playerEpisodeViewModel) {
      injectPlayerEpisodeViewModel(playerEpisodeViewModel);
    }

    @Override
    public void inject(PlayerPlaylistViewModel playerPlaylistViewModel) {
      injectPlayerPlaylistViewModel(playerPlaylistViewModel);
    }

    @Override
    public void inject(PlayerSettingsViewModel playerSettingsViewModel) {
      injectPlayerSettingsViewModel(playerSettingsViewModel);
    }

    @Override
    public void inject(EpisodeInfoViewModel episodeInfoViewModel) {
      injectEpisodeInfoViewModel(episodeInfoViewModel);
    }

    @Override
    public void inject(EpisodeInfoCommentsViewModel episodeInfoCommentsViewModel) {
      injectEpisodeInfoCommentsViewModel(episodeInfoCommentsViewModel);
    }

    @Override
    public void inject(SocialShareViewModel socialShareViewModel) {
      injectSocialShareViewModel(socialShareViewModel);
    }

    @Override
    public void inject(MiniPlayerViewModel miniPlayerViewModel) {
      injectMiniPlayerViewModel(miniPlayerViewModel);
    }

    @Override
    public void inject(DiscoverViewModel discoverViewModel) {
      injectDiscoverViewModel(discoverViewModel);
    }

    @Override
    public void inject(DiscoverListsDataProvider discoverListsDataProvider) {
      injectDiscoverListsDataProvider(discoverListsDataProvider);
    }

    @Override
    public void inject(DiscoverListViewModel discoverListViewModel) {
      injectDiscoverListViewModel(discoverListViewModel);
    }

    @Override
    public void inject(SearchViewModel searchViewModel) {
      injectSearchViewModel(searchViewModel);
    }

    @Override
    public void inject(AppFirebaseMessagingService appFirebaseMessagingService) {
      injectAppFirebaseMessagingService(appFirebaseMessagingService);
    }

    /**
     * Sets the base fields plus ChatActivity's notifications repository and message manager.
     */
    @Override
    public void inject(ChatActivity chatActivity) {
      injectChatActivity(chatActivity);
    }

    @Override
    public void inject(ChatViewModel chatViewModel) {
      injectChatViewModel(chatViewModel);
    }

    @Override
    public void inject(ChatMessagesPager chatMessagesPager) {
      injectChatMessagesPager(chatMessagesPager);
    }

    @Override
    public void inject(SettingsViewModel settingsViewModel) {
      injectSettingsViewModel(settingsViewModel);
    }

    @Override
    public void inject(AutodownloadSettingsViewModel autodownloadSettingsViewModel) {
      injectAutodownloadSettingsViewModel(autodownloadSettingsViewModel);
    }

    @Override
    public void inject(PrivacyConsentViewModel privacyConsentViewModel) {
      injectPrivacyConsentViewModel(privacyConsentViewModel);
    }

    @Override
    public void inject(BlockedUsersViewModel blockedUsersViewModel) {
      injectBlockedUsersViewModel(blockedUsersViewModel);
    }

    @Override
    public void inject(BlockedUsersPager blockedUsersPager) {
      injectBlockedUsersPager(blockedUsersPager);
    }

    @Override
    public void inject(BlockedUsersDataProvider blockedUsersDataProvider) {
      injectBlockedUsersDataProvider(blockedUsersDataProvider);
    }

    @Override
    public void inject(AuthSignUpViewModel authSignUpViewModel) {
      injectAuthSignUpViewModel(authSignUpViewModel);
    }

    @Override
    public void inject(AuthLoginViewModel authLoginViewModel) {
      injectAuthLoginViewModel(authLoginViewModel);
    }

    @Override
    public void inject(AuthThirdPartyViewModel authThirdPartyViewModel) {
      injectAuthThirdPartyViewModel(authThirdPartyViewModel);
    }

    @Override
    public void inject(AuthGoogleFlow authGoogleFlow) {
      injectAuthGoogleFlow(authGoogleFlow);
    }

    @Override
    public void inject(AuthFacebookFlow authFacebookFlow) {
      injectAuthFacebookFlow(authFacebookFlow);
    }

    @Override
    public void inject(AuthTwitterFlow authTwitterFlow) {
      injectAuthTwitterFlow(authTwitterFlow);
    }

    /**
     * The nested ShareRouteBuilder has its own injector class, named after both the outer and the
     * nested class.
     */
    @Override
    public void inject(ShareClickBuilder.ShareRouteBuilder shareRouteBuilder) {
      injectShareRouteBuilder(shareRouteBuilder);
    }

    @Override
    public void inject(DeeplinkActivity deeplinkActivity) {
      injectDeeplinkActivity(deeplinkActivity);
    }

    @Override
    public void inject(SystemNotificationsService systemNotificationsService) {
      injectSystemNotificationsService(systemNotificationsService);
    }

    /**
     * The body is empty, so a call with a SimpleSystemNotificationModule returns without setting
     * any field.
     */
    @Override
    public void inject(SimpleSystemNotificationModule simpleSystemNotificationModule) {
    }

    @Override
    public void inject(PlaybackSystemNotificationModule playbackSystemNotificationModule) {
      injectPlaybackSystemNotificationModule(playbackSystemNotificationModule);
    }

    @Override
    public void inject(DownloadedSystemNotificationModule downloadedSystemNotificationModule) {
      injectDownloadedSystemNotificationModule(downloadedSystemNotificationModule);
    }

    @Override
    public void inject(DownloadingSystemNotificationModule downloadingSystemNotificationModule) {
      injectDownloadingSystemNotificationModule(downloadingSystemNotificationModule);
    }

    @Override
    public void inject(NewEpisodeSystemNotificationModule newEpisodeSystemNotificationModule) {
      injectNewEpisodeSystemNotificationModule(newEpisodeSystemNotificationModule);
    }

    @Override
    public void inject(
        NewEpisodePostSystemNotificationModule newEpisodePostSystemNotificationModule) {
      injectNewEpisodePostSystemNotificationModule(newEpisodePostSystemNotificationModule);
    }

    @Override
    public void inject(LocalSystemNotificationModule localSystemNotificationModule) {
      injectLocalSystemNotificationModule(localSystemNotificationModule);
    }

    @Override
    public void inject(
        NewEpisodeMessageSystemNotificationModule newEpisodeMessageSystemNotificationModule) {
      injectNewEpisodeMessageSystemNotificationModule(newEpisodeMessageSystemNotificationModule);
    }

    @Override
    public void inject(
        ComposableEpisodeReminderSystemNotificationModule composableEpisodeReminderSystemNotificationModule) {
      injectComposableEpisodeReminderSystemNotificationModule(composableEpisodeReminderSystemNotificationModule);
    }

    @Override
    public void inject(
        ComposableEpisodePublishingSystemNotificationModule composableEpisodePublishingSystemNotificationModule) {
      injectComposableEpisodePublishingSystemNotificationModule(composableEpisodePublishingSystemNotificationModule);
    }

    @Override
    public void inject(BaseAppWidgetProvider baseAppWidgetProvider) {
      injectBaseAppWidgetProvider(baseAppWidgetProvider);
    }

    @Override
    public void inject(ReportIssueViewModel reportIssueViewModel) {
      injectReportIssueViewModel(reportIssueViewModel);
    }

    @Override
    public void inject(AutoMediaBrowserService autoMediaBrowserService) {
      injectAutoMediaBrowserService(autoMediaBrowserService);
    }

    /**
     * Sets 31 fields. The first get() on any DoubleCheck provider builds that binding with its
     * still-unbuilt dependencies and caches it, so reordering these calls changes only when
     * objects are created, not which instances each field receives.
     */
    private Application injectApplication(Application instance) {
      // Builds AppConfig on first use from the unscoped Context and environment providers.
      Application_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
      Application_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      Application_MembersInjector.inject_preferencesManager(instance, providePreferencesManagerProvider.get());
      Application_MembersInjector.inject_storageManager(instance, provideStorageManagerProvider.get());
      Application_MembersInjector.inject_appReviewManager(instance, provideAppReviewManagerProvider.get());
      // The crash client's factory captures the UserManager provider. Whether the crash reporter
      // or the userManager field asks first, both end up with the same cached UserManager.
      Application_MembersInjector.inject_crashReporter(instance, provideCrashlyticsClientProvider.get());
      Application_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
      // The only target of the progress reporter. Getting it may build PlaybackManager together
      // with its ten dependencies.
      Application_MembersInjector.inject_playbackProgressReporter(instance, providePlaybackProgressReporterProvider.get());
      Application_MembersInjector.inject_database(instance, provideDatabaseManagerProvider.get());
      Application_MembersInjector.inject_fcmManager(instance, provideFcmManagerProvider.get());
      Application_MembersInjector.inject_firebaseEvents(instance, provideFirebaseEventsManagerProvider.get());
      Application_MembersInjector.inject_amplitudeAnalyticsManager(instance, provideAmplitudeAnalyticsManagerProvider.get());
      Application_MembersInjector.inject_localNotificationsManager(instance, provideLocalNotificationsManagerProvider.get());
      // The only target of LocalDataManager. Its first get() may create the six repositories it
      // combines.
      Application_MembersInjector.inject_localDataManager(instance, provideLocalDataManagerProvider.get());
      // The only target of AutoDownloadManager. Getting it may build OfflineEpisodesManager as
      // well.
      Application_MembersInjector.inject_autoDownloadManager(instance, provideAutoDownloadManagerProvider.get());
      Application_MembersInjector.inject_backgroundFetchManager(instance, provideBackgroundFetchManagerProvider.get());
      // The same media session manager later reaches PlaybackSystemNotificationModule and
      // AutoMediaBrowserService.
      Application_MembersInjector.inject_playbackMediaSessionManager(instance, providePlaybackMediaSessionManagerProvider.get());
      Application_MembersInjector.inject_appStateManager(instance, provideAppStateManagerProvider.get());
      Application_MembersInjector.inject_widgetManager(instance, provideAppWidgetsManagerProvider.get());
      // The only target of QuickActionsManager.
      Application_MembersInjector.inject_quickActions(instance, provideQuickActionsManagerProvider.get());
      Application_MembersInjector.inject_intercomManager(instance, provideIntercomManagerProvider.get());
      Application_MembersInjector.inject_historyManager(instance, providePlayedEpisodesManagerProvider.get());
      Application_MembersInjector.inject_likesManager(instance, provideLikedEpisodesManagerProvider.get());
      // The bookmarsManager field receives BookmarkedEpisodesManager.
      Application_MembersInjector.inject_bookmarsManager(instance, provideBookmarkedEpisodesManagerProvider.get());
      Application_MembersInjector.inject_favoriteShowsManager(instance, provideFavoriteShowManagerProvider.get());
      Application_MembersInjector.inject_supportedShowsManager(instance, provideSupportedShowsManagerProvider.get());
      Application_MembersInjector.inject_ownedShowsManager(instance, provideOwnedShowsManagerProvider.get());
      Application_MembersInjector.inject_notificationsManager(instance, provideNotificationsManagerProvider.get());
      Application_MembersInjector.inject_pushNotificationsManager(instance, providePushNotificationsManagerProvider.get());
      // The firebaseRemoteConfigManager field receives the RemoteConfigManager singleton, which
      // MainViewModel and LibraryViewModel also hold.
      Application_MembersInjector.inject_firebaseRemoteConfigManager(instance, provideRemoteConfigManagerProvider.get());
      Application_MembersInjector.inject_releasedEpisodesManager(instance, provideReleasedEpisodesManagerProvider.get());
      // Returns the argument itself, already filled in.
      return instance;
    }

    /**
     * The base activity set of sixteen fields. The MainActivity, NotificationsActivity,
     * ShowActivity, EditProfileActivity and ChatActivity helpers repeat these calls before adding
     * their own fields, so a new base field must be added to all six helpers.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      // Each subclass helper starts with this same bus call, so every activity shares one bus.
      BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
      BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
      BaseActivity_MembersInjector.inject_notificationsManager(instance, provideNotificationsManagerProvider.get());
      BaseActivity_MembersInjector.inject_analyticsManager(instance, provideFirebaseEventsManagerProvider.get());
      BaseActivity_MembersInjector.inject_appReviewManager(instance, provideAppReviewManagerProvider.get());
      BaseActivity_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
      BaseActivity_MembersInjector.inject_pushNotificationsManager(instance, providePushNotificationsManagerProvider.get());
      BaseActivity_MembersInjector.inject_backgroundFetchManager(instance, provideBackgroundFetchManagerProvider.get());
      // Getting the audio library manager may create the mobile API client and the audio-library
      // repository on first use.
      BaseActivity_MembersInjector.inject_audioLibraryAssetsManager(instance, provideAudioLibraryAssetsManagerProvider.get());
      BaseActivity_MembersInjector.inject_favoritesManager(instance, provideFavoriteShowManagerProvider.get());
      BaseActivity_MembersInjector.inject_likesManager(instance, provideLikedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_bookmarksManager(instance, provideBookmarkedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_playsManager(instance, providePlayedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_supportedManager(instance, provideSupportedShowsManagerProvider.get());
      BaseActivity_MembersInjector.inject_ownedManager(instance, provideOwnedShowsManagerProvider.get());
      return instance;
    }

    /**
     * One field, the shared PlaybackManager.
     */
    private PlaybackRemoteControlReceiver injectPlaybackRemoteControlReceiver(
        PlaybackRemoteControlReceiver instance) {
      PlaybackRemoteControlReceiver_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
      return instance;
    }

    /**
     * Its service field receives the LocaleService that ApiClient and ConsentManager also hold.
     */
    private LocaleChangeBroadcastReceiver injectLocaleChangeBroadcastReceiver(
        LocaleChangeBroadcastReceiver instance) {
      LocaleChangeBroadcastReceiver_MembersInjector.inject_service(instance, provideLocaleServiceProvider.get());
      return instance;
    }

    /**
     * Only the bus is injected here.
     */
    private AppUpgradeBroadcastReceiver injectAppUpgradeBroadcastReceiver(
        AppUpgradeBroadcastReceiver instance) {
      AppUpgradeBroadcastReceiver_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * The manager field receives the same BackgroundFetchManager that Application and every base
     * activity hold.
     */
    private BackgroundFetchReceiver injectBackgroundFetchReceiver(BackgroundFetchReceiver instance) {
      BackgroundFetchReceiver_MembersInjector.inject_manager(instance, provideBackgroundFetchManagerProvider.get());
      return instance;
    }

    /**
     * Sixteen base fields, then MainActivity's own PreferencesManager.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
      BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
      BaseActivity_MembersInjector.inject_notificationsManager(instance, provideNotificationsManagerProvider.get());
      BaseActivity_MembersInjector.inject_analyticsManager(instance, provideFirebaseEventsManagerProvider.get());
      BaseActivity_MembersInjector.inject_appReviewManager(instance, provideAppReviewManagerProvider.get());
      BaseActivity_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
      BaseActivity_MembersInjector.inject_pushNotificationsManager(instance, providePushNotificationsManagerProvider.get());
      BaseActivity_MembersInjector.inject_backgroundFetchManager(instance, provideBackgroundFetchManagerProvider.get());
      BaseActivity_MembersInjector.inject_audioLibraryAssetsManager(instance, provideAudioLibraryAssetsManagerProvider.get());
      BaseActivity_MembersInjector.inject_favoritesManager(instance, provideFavoriteShowManagerProvider.get());
      BaseActivity_MembersInjector.inject_likesManager(instance, provideLikedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_bookmarksManager(instance, provideBookmarkedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_playsManager(instance, providePlayedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_supportedManager(instance, provideSupportedShowsManagerProvider.get());
      BaseActivity_MembersInjector.inject_ownedManager(instance, provideOwnedShowsManagerProvider.get());
      // The only extra field MainActivity gets beyond the base set.
      MainActivity_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      return instance;
    }

    /**
     * Six fields. This view model and LibraryViewModel are the two view models that receive
     * RemoteConfigManager.
     */
    private MainViewModel injectMainViewModel(MainViewModel instance) {
      MainViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      MainViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      MainViewModel_MembersInjector.injectNotificationsManager(instance, provideNotificationsManagerProvider.get());
      MainViewModel_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      MainViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      MainViewModel_MembersInjector.injectRemoteConfigManager(instance, provideRemoteConfigManagerProvider.get());
      return instance;
    }

    /**
     * Gets UserCollectionsRepository together with the favorite, supported and owned show
     * repositories directly. These are the same repository instances the corresponding managers
     * hold.
     */
    private LibraryViewModel injectLibraryViewModel(LibraryViewModel instance) {
      LibraryViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      LibraryViewModel_MembersInjector.injectRepository(instance, provideUserCollectionsRepositoryProvider.get());
      LibraryViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      LibraryViewModel_MembersInjector.injectFavoriteShowsRepository(instance, provideFavoriteShowRepositoryProvider.get());
      LibraryViewModel_MembersInjector.injectSupportedShowsRepository(instance, provideSupportedShowRepositoryProvider.get());
      LibraryViewModel_MembersInjector.injectOwnedShowsRepository(instance, provideOwnedShowRepositoryProvider.get());
      LibraryViewModel_MembersInjector.injectRemoteConfigManager(instance, provideRemoteConfigManagerProvider.get());
      return instance;
    }

    /**
     * Two fields, the bus and PlaybackManager.
     */
    private FavoriteShowsViewModel injectFavoriteShowsViewModel(FavoriteShowsViewModel instance) {
      FavoriteShowsViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      FavoriteShowsViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      return instance;
    }

    /**
     * Bus only.
     */
    private FavoriteShowsDataProvider injectFavoriteShowsDataProvider(
        FavoriteShowsDataProvider instance) {
      FavoriteShowsDataProvider_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * Its favoriteShows field receives the FavoriteShowsRepository, not FavoriteShowsManager.
     */
    private FavoriteShowsPager injectFavoriteShowsPager(FavoriteShowsPager instance) {
      FavoriteShowsPager_MembersInjector.injectFavoriteShows(instance, provideFavoriteShowRepositoryProvider.get());
      FavoriteShowsPager_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Its repository field is UserCollectionsRepository, shared with LibraryViewModel and the
     * collection pagers.
     */
    private UserCollectionsPager injectUserCollectionsPager(UserCollectionsPager instance) {
      UserCollectionsPager_MembersInjector.inject_repository(instance, provideUserCollectionsRepositoryProvider.get());
      UserCollectionsPager_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Amplitude manager only.
     */
    private AnalyticsScreenVisitViewModel injectAnalyticsScreenVisitViewModel(
        AnalyticsScreenVisitViewModel instance) {
      AnalyticsScreenVisitViewModel_MembersInjector.injectAmplitude(instance, provideAmplitudeAnalyticsManagerProvider.get());
      return instance;
    }

    /**
     * Gets the same AudioLibraryAssetsManager that every base activity holds.
     */
    private AssetsLibraryViewModel injectAssetsLibraryViewModel(AssetsLibraryViewModel instance) {
      AssetsLibraryViewModel_MembersInjector.injectAudioLibraryAssetsManager(instance, provideAudioLibraryAssetsManagerProvider.get());
      AssetsLibraryViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * First of the ten Create view models that share one ComposableEpisodeManager.
     */
    private CreateHomeViewModel injectCreateHomeViewModel(CreateHomeViewModel instance) {
      CreateHomeViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      CreateHomeViewModel_MembersInjector.injectComposableEpisodeManager(instance, provideComposableEpisodeManagerProvider.get());
      return instance;
    }

    /**
     * Also gets PlaybackManager, besides the bus and the shared composable episode manager.
     */
    private CreateSectionsViewModel injectCreateSectionsViewModel(CreateSectionsViewModel instance) {
      CreateSectionsViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      CreateSectionsViewModel_MembersInjector.injectComposableEpisodeManager(instance, provideComposableEpisodeManagerProvider.get());
      CreateSectionsViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      return instance;
    }

    /**
     * Also gets IntercomManager, besides the bus and the shared composable episode manager.
     */
    private CreateSegmentsViewModel injectCreateSegmentsViewModel(CreateSegmentsViewModel instance) {
      CreateSegmentsViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      CreateSegmentsViewModel_MembersInjector.injectComposableEpisodeManager(instance, provideComposableEpisodeManagerProvider.get());
      CreateSegmentsViewModel_MembersInjector.injectIntercomManager(instance, provideIntercomManagerProvider.get());
      return instance;
    }

    /**
     * Only the shared composable episode manager; no bus.
     */
    private CreateSegmentEditViewModel injectCreateSegmentEditViewModel(
        CreateSegmentEditViewModel instance) {
      CreateSegmentEditViewModel_MembersInjector.injectComposableEpisodeManager(instance, provideComposableEpisodeManagerProvider.get());
      return instance;
    }

    /**
     * Only the shared composable episode manager.
     */
    private CreateCheckpointsViewModel injectCreateCheckpointsViewModel(
        CreateCheckpointsViewModel instance) {
      CreateCheckpointsViewModel_MembersInjector.injectComposableEpisodeManager(instance, provideComposableEpisodeManagerProvider.get());
      return instance;
    }

    /**
     * Gets both ShowManager and ShowRepository. ShowManager was built on that same ShowRepository
     * instance.
     */
    private CreatePodcastPublishViewModel injectCreatePodcastPublishViewModel(
        CreatePodcastPublishViewModel instance) {
      CreatePodcastPublishViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      CreatePodcastPublishViewModel_MembersInjector.injectComposableEpisodeManager(instance, provideComposableEpisodeManagerProvider.get());
      CreatePodcastPublishViewModel_MembersInjector.injectShowManager(instance, provideShowManagerProvider.get());
      CreatePodcastPublishViewModel_MembersInjector.injectShowRepository(instance, provideShowRepositoryProvider.get());
      return instance;
    }

    /**
     * Adds UserManager and ShowRepository to the bus and the shared composable episode manager.
     */
    private CreateEpisodePublishViewModel injectCreateEpisodePublishViewModel(
        CreateEpisodePublishViewModel instance) {
      CreateEpisodePublishViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      CreateEpisodePublishViewModel_MembersInjector.injectComposableEpisodeManager(instance, provideComposableEpisodeManagerProvider.get());
      CreateEpisodePublishViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      CreateEpisodePublishViewModel_MembersInjector.injectShowRepository(instance, provideShowRepositoryProvider.get());
      return instance;
    }

    /**
     * Same four dependencies as the episode publish view model.
     */
    private CreatePublishViewModel injectCreatePublishViewModel(CreatePublishViewModel instance) {
      CreatePublishViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      CreatePublishViewModel_MembersInjector.injectComposableEpisodeManager(instance, provideComposableEpisodeManagerProvider.get());
      CreatePublishViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      CreatePublishViewModel_MembersInjector.injectShowRepository(instance, provideShowRepositoryProvider.get());
      return instance;
    }

    /**
     * The bus and the shared composable episode manager.
     */
    private CreatePublishingProgressViewModel injectCreatePublishingProgressViewModel(
        CreatePublishingProgressViewModel instance) {
      CreatePublishingProgressViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      CreatePublishingProgressViewModel_MembersInjector.injectComposableEpisodeManager(instance, provideComposableEpisodeManagerProvider.get());
      return instance;
    }

    /**
     * Adds AppConfig and EpisodeRepository to the bus and the shared composable episode manager.
     */
    private CreatePublishingSuccessViewModel injectCreatePublishingSuccessViewModel(
        CreatePublishingSuccessViewModel instance) {
      CreatePublishingSuccessViewModel_MembersInjector.injectAppConfig(instance, provideAppConfigProvider.get());
      CreatePublishingSuccessViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      CreatePublishingSuccessViewModel_MembersInjector.injectComposableEpisodeManager(instance, provideComposableEpisodeManagerProvider.get());
      CreatePublishingSuccessViewModel_MembersInjector.injectEpisodeRepository(instance, provideEpisodeRepositoryProvider.get());
      return instance;
    }

    /**
     * The only target of UnsplashRepository; getting it may build the Unsplash API client too.
     */
    private UnsplashViewModel injectUnsplashViewModel(UnsplashViewModel instance) {
      UnsplashViewModel_MembersInjector.injectUnsplashRepository(instance, provideUnsplashRepositoryProvider.get());
      return instance;
    }

    /**
     * Sixteen base fields, then NotificationsActivity's own notifications manager field.
     */
    private NotificationsActivity injectNotificationsActivity(NotificationsActivity instance) {
      BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
      BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
      BaseActivity_MembersInjector.inject_notificationsManager(instance, provideNotificationsManagerProvider.get());
      BaseActivity_MembersInjector.inject_analyticsManager(instance, provideFirebaseEventsManagerProvider.get());
      BaseActivity_MembersInjector.inject_appReviewManager(instance, provideAppReviewManagerProvider.get());
      BaseActivity_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
      BaseActivity_MembersInjector.inject_pushNotificationsManager(instance, providePushNotificationsManagerProvider.get());
      BaseActivity_MembersInjector.inject_backgroundFetchManager(instance, provideBackgroundFetchManagerProvider.get());
      BaseActivity_MembersInjector.inject_audioLibraryAssetsManager(instance, provideAudioLibraryAssetsManagerProvider.get());
      BaseActivity_MembersInjector.inject_favoritesManager(instance, provideFavoriteShowManagerProvider.get());
      BaseActivity_MembersInjector.inject_likesManager(instance, provideLikedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_bookmarksManager(instance, provideBookmarkedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_playsManager(instance, providePlayedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_supportedManager(instance, provideSupportedShowsManagerProvider.get());
      BaseActivity_MembersInjector.inject_ownedManager(instance, provideOwnedShowsManagerProvider.get());
      // The same NotificationsManager instance that the base notificationsManager field received
      // just above.
      NotificationsActivity_MembersInjector.injectNotificationsManager(instance, provideNotificationsManagerProvider.get());
      return instance;
    }

    /**
     * Two fields: NotificationsManager and PlaybackManager.
     */
    private NotificationsViewModel injectNotificationsViewModel(NotificationsViewModel instance) {
      NotificationsViewModel_MembersInjector.injectNotificationsManager(instance, provideNotificationsManagerProvider.get());
      NotificationsViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      return instance;
    }

    /**
     * Its repository is the NotificationsRepository singleton that NotificationsManager also
     * wraps.
     */
    private NotificationsPager injectNotificationsPager(NotificationsPager instance) {
      NotificationsPager_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      NotificationsPager_MembersInjector.injectRepository(instance, provideNotificationsRepositoryProvider.get());
      return instance;
    }

    /**
     * Bus only.
     */
    private NotificationsDataProvider injectNotificationsDataProvider(
        NotificationsDataProvider instance) {
      NotificationsDataProvider_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * Bus only; it does not receive LocalNotificationsManager.
     */
    private LocalNotificationsReceiver injectLocalNotificationsReceiver(
        LocalNotificationsReceiver instance) {
      LocalNotificationsReceiver_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * PreferencesManager only.
     */
    private NotificationsPermissionBehaviour injectNotificationsPermissionBehaviour(
        NotificationsPermissionBehaviour instance) {
      NotificationsPermissionBehaviour_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      return instance;
    }

    /**
     * Two fields, with ReleasedEpisodesManager shared with Application.
     */
    private EpisodesReleasesPlaylistBannerBehaviour injectEpisodesReleasesPlaylistBannerBehaviour(
        EpisodesReleasesPlaylistBannerBehaviour instance) {
      EpisodesReleasesPlaylistBannerBehaviour_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      EpisodesReleasesPlaylistBannerBehaviour_MembersInjector.injectReleasedEpisodesManager(instance, provideReleasedEpisodesManagerProvider.get());
      return instance;
    }

    /**
     * Two fields: PreferencesManager and UserManager.
     */
    private FavoritesInfoBehaviour injectFavoritesInfoBehaviour(FavoritesInfoBehaviour instance) {
      FavoritesInfoBehaviour_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      FavoritesInfoBehaviour_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Sixteen base fields, then three of ShowActivity's own.
     */
    private ShowActivity injectShowActivity(ShowActivity instance) {
      BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
      BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
      BaseActivity_MembersInjector.inject_notificationsManager(instance, provideNotificationsManagerProvider.get());
      BaseActivity_MembersInjector.inject_analyticsManager(instance, provideFirebaseEventsManagerProvider.get());
      BaseActivity_MembersInjector.inject_appReviewManager(instance, provideAppReviewManagerProvider.get());
      BaseActivity_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
      BaseActivity_MembersInjector.inject_pushNotificationsManager(instance, providePushNotificationsManagerProvider.get());
      BaseActivity_MembersInjector.inject_backgroundFetchManager(instance, provideBackgroundFetchManagerProvider.get());
      BaseActivity_MembersInjector.inject_audioLibraryAssetsManager(instance, provideAudioLibraryAssetsManagerProvider.get());
      BaseActivity_MembersInjector.inject_favoritesManager(instance, provideFavoriteShowManagerProvider.get());
      BaseActivity_MembersInjector.inject_likesManager(instance, provideLikedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_bookmarksManager(instance, provideBookmarkedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_playsManager(instance, providePlayedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_supportedManager(instance, provideSupportedShowsManagerProvider.get());
      BaseActivity_MembersInjector.inject_ownedManager(instance, provideOwnedShowsManagerProvider.get());
      // These three own fields receive the same FavoriteShowsManager, PreferencesManager and
      // SupportedShowsManager instances already reachable through the base fields.
      ShowActivity_MembersInjector.injectFavoriteShowsManager(instance, provideFavoriteShowManagerProvider.get());
      ShowActivity_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      ShowActivity_MembersInjector.injectSupportedShowsManager(instance, provideSupportedShowsManagerProvider.get());
      return instance;
    }

    /**
     * Six fields, including ShowRepository and FavoriteShowsManager.
     */
    private ShowViewModel injectShowViewModel(ShowViewModel instance) {
      ShowViewModel_MembersInjector.injectAppConfig(instance, provideAppConfigProvider.get());
      ShowViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      ShowViewModel_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      ShowViewModel_MembersInjector.injectShowRepository(instance, provideShowRepositoryProvider.get());
      ShowViewModel_MembersInjector.injectFavoriteShowsManager(instance, provideFavoriteShowManagerProvider.get());
      ShowViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      return instance;
    }

    /**
     * The bus and ShowRepository.
     */
    private ShowInfoViewModel injectShowInfoViewModel(ShowInfoViewModel instance) {
      ShowInfoViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      ShowInfoViewModel_MembersInjector.injectShowRepository(instance, provideShowRepositoryProvider.get());
      return instance;
    }

    /**
     * Ten fields. This helper gives its view model the bookmark, like, offline and supported-show
     * managers together with both repositories.
     */
    private ShowEpisodesViewModel injectShowEpisodesViewModel(ShowEpisodesViewModel instance) {
      ShowEpisodesViewModel_MembersInjector.injectApi(instance, provideApiClientProvider.get());
      ShowEpisodesViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      ShowEpisodesViewModel_MembersInjector.injectAppConfig(instance, provideAppConfigProvider.get());
      ShowEpisodesViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      ShowEpisodesViewModel_MembersInjector.injectBookmarksManager(instance, provideBookmarkedEpisodesManagerProvider.get());
      ShowEpisodesViewModel_MembersInjector.injectLikesManager(instance, provideLikedEpisodesManagerProvider.get());
      ShowEpisodesViewModel_MembersInjector.injectOfflineManager(instance, provideOfflineEpisodesManagerProvider.get());
      ShowEpisodesViewModel_MembersInjector.injectSupportedShowsManager(instance, provideSupportedShowsManagerProvider.get());
      ShowEpisodesViewModel_MembersInjector.injectEpisodeRepository(instance, provideEpisodeRepositoryProvider.get());
      ShowEpisodesViewModel_MembersInjector.injectShowRepository(instance, provideShowRepositoryProvider.get());
      return instance;
    }

    /**
     * Bus only.
     */
    private EpisodesDataProvider injectEpisodesDataProvider(EpisodesDataProvider instance) {
      EpisodesDataProvider_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * Five fields: API client, bus, ShowRepository, PlaybackManager and UserManager.
     */
    private ShowsListViewModel injectShowsListViewModel(ShowsListViewModel instance) {
      ShowsListViewModel_MembersInjector.injectApi(instance, provideApiClientProvider.get());
      ShowsListViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      ShowsListViewModel_MembersInjector.injectShowRepository(instance, provideShowRepositoryProvider.get());
      ShowsListViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      ShowsListViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Five fields, with favorite and supported managers shared with ShowActivity.
     */
    private ShowCardViewModel injectShowCardViewModel(ShowCardViewModel instance) {
      ShowCardViewModel_MembersInjector.injectAppConfig(instance, provideAppConfigProvider.get());
      ShowCardViewModel_MembersInjector.injectFavoriteShowsManager(instance, provideFavoriteShowManagerProvider.get());
      ShowCardViewModel_MembersInjector.injectSupportedShowsManager(instance, provideSupportedShowsManagerProvider.get());
      ShowCardViewModel_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      ShowCardViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * Its repository field receives ShowRepository.
     */
    private ShowInfoModalViewModel injectShowInfoModalViewModel(ShowInfoModalViewModel instance) {
      ShowInfoModalViewModel_MembersInjector.injectRepository(instance, provideShowRepositoryProvider.get());
      return instance;
    }

    /**
     * The only target of ShowSortingManager. Getting it may also build that manager's sorting
     * repository.
     */
    private ShowSettingsViewModel injectShowSettingsViewModel(ShowSettingsViewModel instance) {
      ShowSettingsViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      ShowSettingsViewModel_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      ShowSettingsViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ShowSettingsViewModel_MembersInjector.injectSortingManager(instance, provideShowSortingManagerProvider.get());
      return instance;
    }

    /**
     * Four fields, including both UserRepository and UserManager, which itself was built on that
     * UserRepository.
     */
    private UserViewModel injectUserViewModel(UserViewModel instance) {
      UserViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      UserViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      UserViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
      UserViewModel_MembersInjector.injectShowRepository(instance, provideShowRepositoryProvider.get());
      return instance;
    }

    /**
     * Sixteen base fields, then EditProfileActivity's own bus field, which receives the same bus
     * as the base field.
     */
    private EditProfileActivity injectEditProfileActivity(EditProfileActivity instance) {
      BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
      BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
      BaseActivity_MembersInjector.inject_notificationsManager(instance, provideNotificationsManagerProvider.get());
      BaseActivity_MembersInjector.inject_analyticsManager(instance, provideFirebaseEventsManagerProvider.get());
      BaseActivity_MembersInjector.inject_appReviewManager(instance, provideAppReviewManagerProvider.get());
      BaseActivity_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
      BaseActivity_MembersInjector.inject_pushNotificationsManager(instance, providePushNotificationsManagerProvider.get());
      BaseActivity_MembersInjector.inject_backgroundFetchManager(instance, provideBackgroundFetchManagerProvider.get());
      BaseActivity_MembersInjector.inject_audioLibraryAssetsManager(instance, provideAudioLibraryAssetsManagerProvider.get());
      BaseActivity_MembersInjector.inject_favoritesManager(instance, provideFavoriteShowManagerProvider.get());
      BaseActivity_MembersInjector.inject_likesManager(instance, provideLikedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_bookmarksManager(instance, provideBookmarkedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_playsManager(instance, providePlayedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_supportedManager(instance, provideSupportedShowsManagerProvider.get());
      BaseActivity_MembersInjector.inject_ownedManager(instance, provideOwnedShowsManagerProvider.get());
      EditProfileActivity_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * Three fields, with the ImageLoader shared with the notification modules.
     */
    private EditProfileViewModel injectEditProfileViewModel(EditProfileViewModel instance) {
      EditProfileViewModel_MembersInjector.injectImageLoader(instance, provideImageLoaderProvider.get());
      EditProfileViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EditProfileViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * The bus and OfflineEpisodesManager.
     */
    private EpisodeDownloadIconButtonViewModel injectEpisodeDownloadIconButtonViewModel(
        EpisodeDownloadIconButtonViewModel instance) {
      EpisodeDownloadIconButtonViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      EpisodeDownloadIconButtonViewModel_MembersInjector.injectOfflineManager(instance, provideOfflineEpisodesManagerProvider.get());
      return instance;
    }

    /**
     * The bus and PlaybackManager.
     */
    private EpisodeListItemViewModel injectEpisodeListItemViewModel(
        EpisodeListItemViewModel instance) {
      EpisodeListItemViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      EpisodeListItemViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      return instance;
    }

    /**
     * Six fields, combining the bookmark, like and offline managers with PlaybackManager.
     */
    private EpisodeMenuViewModel injectEpisodeMenuViewModel(EpisodeMenuViewModel instance) {
      EpisodeMenuViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      EpisodeMenuViewModel_MembersInjector.injectAppConfig(instance, provideAppConfigProvider.get());
      EpisodeMenuViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      EpisodeMenuViewModel_MembersInjector.injectBookmarksManager(instance, provideBookmarkedEpisodesManagerProvider.get());
      EpisodeMenuViewModel_MembersInjector.injectLikesManager(instance, provideLikedEpisodesManagerProvider.get());
      EpisodeMenuViewModel_MembersInjector.injectOfflineManager(instance, provideOfflineEpisodesManagerProvider.get());
      return instance;
    }

    /**
     * Six fields. Its repository is the shared UserCollectionsRepository.
     */
    private UserCollectionViewModel injectUserCollectionViewModel(
        UserCollectionViewModel instance) {
      UserCollectionViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      UserCollectionViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      UserCollectionViewModel_MembersInjector.injectRepository(instance, provideUserCollectionsRepositoryProvider.get());
      UserCollectionViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      UserCollectionViewModel_MembersInjector.injectOfflineManager(instance, provideOfflineEpisodesManagerProvider.get());
      UserCollectionViewModel_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      return instance;
    }

    /**
     * The bus and EpisodeRepository.
     */
    private UserCollectionEpisodesDataProvider injectUserCollectionEpisodesDataProvider(
        UserCollectionEpisodesDataProvider instance) {
      UserCollectionEpisodesDataProvider_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      UserCollectionEpisodesDataProvider_MembersInjector.injectEpisodeRepository(instance, provideEpisodeRepositoryProvider.get());
      return instance;
    }

    /**
     * UserCollectionsRepository, UserManager and PreferencesManager.
     */
    private UserCollectionEpisodesPager injectUserCollectionEpisodesPager(
        UserCollectionEpisodesPager instance) {
      UserCollectionEpisodesPager_MembersInjector.injectRepository(instance, provideUserCollectionsRepositoryProvider.get());
      UserCollectionEpisodesPager_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      UserCollectionEpisodesPager_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      return instance;
    }

    /**
     * Bus, AppConfig and PlaybackManager.
     */
    private PlayerViewModel injectPlayerViewModel(PlayerViewModel instance) {
      PlayerViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      PlayerViewModel_MembersInjector.injectAppConfig(instance, provideAppConfigProvider.get());
      PlayerViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      return instance;
    }

    /**
     * Bus, PlaybackManager and EpisodeRepository.
     */
    private PlaybackQueueMediaViewModel injectPlaybackQueueMediaViewModel(
        PlaybackQueueMediaViewModel instance) {
      PlaybackQueueMediaViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      PlaybackQueueMediaViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      PlaybackQueueMediaViewModel_MembersInjector.injectEpisodeRepository(instance, provideEpisodeRepositoryProvider.get());
      return instance;
    }

    /**
     * Five fields, including the bookmark and like managers.
     */
    private PlayerEpisodeViewModel injectPlayerEpisodeViewModel(PlayerEpisodeViewModel instance) {
      PlayerEpisodeViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      PlayerEpisodeViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      PlayerEpisodeViewModel_MembersInjector.injectEpisodeRepository(instance, provideEpisodeRepositoryProvider.get());
      PlayerEpisodeViewModel_MembersInjector.injectBookmarkManager(instance, provideBookmarkedEpisodesManagerProvider.get());
      PlayerEpisodeViewModel_MembersInjector.injectLikesManager(instance, provideLikedEpisodesManagerProvider.get());
      return instance;
    }

    /**
     * Same three fields as the queue media view model.
     */
    private PlayerPlaylistViewModel injectPlayerPlaylistViewModel(PlayerPlaylistViewModel instance) {
      PlayerPlaylistViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      PlayerPlaylistViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      PlayerPlaylistViewModel_MembersInjector.injectEpisodeRepository(instance, provideEpisodeRepositoryProvider.get());
      return instance;
    }

    /**
     * The only target of PlaybackSleepManager. Its preferences field receives PreferencesManager.
     */
    private PlayerSettingsViewModel injectPlayerSettingsViewModel(PlayerSettingsViewModel instance) {
      PlayerSettingsViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      PlayerSettingsViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      PlayerSettingsViewModel_MembersInjector.injectPlaybackSleepManager(instance, providePlaybackSleepManagerProvider.get());
      PlayerSettingsViewModel_MembersInjector.injectPreferences(instance, providePreferencesManagerProvider.get());
      return instance;
    }

    /**
     * Seven fields. Its repository field receives EpisodeRepository.
     */
    private EpisodeInfoViewModel injectEpisodeInfoViewModel(EpisodeInfoViewModel instance) {
      EpisodeInfoViewModel_MembersInjector.injectAppConfig(instance, provideAppConfigProvider.get());
      EpisodeInfoViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      EpisodeInfoViewModel_MembersInjector.injectRepository(instance, provideEpisodeRepositoryProvider.get());
      EpisodeInfoViewModel_MembersInjector.injectFavoriteShowsManager(instance, provideFavoriteShowManagerProvider.get());
      EpisodeInfoViewModel_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      EpisodeInfoViewModel_MembersInjector.injectSupportedShowsManager(instance, provideSupportedShowsManagerProvider.get());
      EpisodeInfoViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      return instance;
    }

    /**
     * The bus and EpisodeRepository.
     */
    private EpisodeInfoCommentsViewModel injectEpisodeInfoCommentsViewModel(
        EpisodeInfoCommentsViewModel instance) {
      EpisodeInfoCommentsViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      EpisodeInfoCommentsViewModel_MembersInjector.injectEpisodeRepository(instance, provideEpisodeRepositoryProvider.get());
      return instance;
    }

    /**
     * Five fields, including ImageLoader and both repositories.
     */
    private SocialShareViewModel injectSocialShareViewModel(SocialShareViewModel instance) {
      SocialShareViewModel_MembersInjector.injectAppConfig(instance, provideAppConfigProvider.get());
      SocialShareViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      SocialShareViewModel_MembersInjector.injectImageLoader(instance, provideImageLoaderProvider.get());
      SocialShareViewModel_MembersInjector.injectShowRepository(instance, provideShowRepositoryProvider.get());
      SocialShareViewModel_MembersInjector.injectEpisodeRepository(instance, provideEpisodeRepositoryProvider.get());
      return instance;
    }

    /**
     * The bus and PlaybackManager.
     */
    private MiniPlayerViewModel injectMiniPlayerViewModel(MiniPlayerViewModel instance) {
      MiniPlayerViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      MiniPlayerViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      return instance;
    }

    /**
     * Eight fields. DiscoverRepository is shared only with DiscoverListViewModel.
     */
    private DiscoverViewModel injectDiscoverViewModel(DiscoverViewModel instance) {
      DiscoverViewModel_MembersInjector.injectApi(instance, provideApiClientProvider.get());
      DiscoverViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      DiscoverViewModel_MembersInjector.injectLocale(instance, provideLocaleServiceProvider.get());
      DiscoverViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      DiscoverViewModel_MembersInjector.injectDiscoverRepository(instance, provideDiscoverRepositoryProvider.get());
      DiscoverViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      DiscoverViewModel_MembersInjector.injectEpisodeRepository(instance, provideEpisodeRepositoryProvider.get());
      DiscoverViewModel_MembersInjector.injectSupportedShowsManager(instance, provideSupportedShowsManagerProvider.get());
      return instance;
    }

    /**
     * Bus only.
     */
    private DiscoverListsDataProvider injectDiscoverListsDataProvider(
        DiscoverListsDataProvider instance) {
      DiscoverListsDataProvider_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * Six fields, including DiscoverRepository and LocaleService.
     */
    private DiscoverListViewModel injectDiscoverListViewModel(DiscoverListViewModel instance) {
      DiscoverListViewModel_MembersInjector.injectApi(instance, provideApiClientProvider.get());
      DiscoverListViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      DiscoverListViewModel_MembersInjector.injectDiscoverRepository(instance, provideDiscoverRepositoryProvider.get());
      DiscoverListViewModel_MembersInjector.injectShowRepository(instance, provideShowRepositoryProvider.get());
      DiscoverListViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      DiscoverListViewModel_MembersInjector.injectLocale(instance, provideLocaleServiceProvider.get());
      return instance;
    }

    /**
     * Six fields. It is the only target of SearchSuggestionRepository.
     */
    private SearchViewModel injectSearchViewModel(SearchViewModel instance) {
      SearchViewModel_MembersInjector.injectApi(instance, provideApiClientProvider.get());
      SearchViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      SearchViewModel_MembersInjector.injectSearchSuggestionRepository(instance, provideSearchSuggestionRepositoryProvider.get());
      SearchViewModel_MembersInjector.injectEpisodeRepository(instance, provideEpisodeRepositoryProvider.get());
      SearchViewModel_MembersInjector.injectShowRepository(instance, provideShowRepositoryProvider.get());
      SearchViewModel_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      return instance;
    }

    /**
     * Four fields. The notificationsManager field receives PushNotificationsManager, not
     * NotificationsManager.
     */
    private AppFirebaseMessagingService injectAppFirebaseMessagingService(
        AppFirebaseMessagingService instance) {
      AppFirebaseMessagingService_MembersInjector.inject_fcmManager(instance, provideFcmManagerProvider.get());
      AppFirebaseMessagingService_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
      AppFirebaseMessagingService_MembersInjector.inject_notificationsManager(instance, providePushNotificationsManagerProvider.get());
      AppFirebaseMessagingService_MembersInjector.inject_intercomManager(instance, provideIntercomManagerProvider.get());
      return instance;
    }

    /**
     * Sixteen base fields, then ChatActivity's own two.
     */
    private ChatActivity injectChatActivity(ChatActivity instance) {
      BaseActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      BaseActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
      BaseActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
      BaseActivity_MembersInjector.inject_notificationsManager(instance, provideNotificationsManagerProvider.get());
      BaseActivity_MembersInjector.inject_analyticsManager(instance, provideFirebaseEventsManagerProvider.get());
      BaseActivity_MembersInjector.inject_appReviewManager(instance, provideAppReviewManagerProvider.get());
      BaseActivity_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
      BaseActivity_MembersInjector.inject_pushNotificationsManager(instance, providePushNotificationsManagerProvider.get());
      BaseActivity_MembersInjector.inject_backgroundFetchManager(instance, provideBackgroundFetchManagerProvider.get());
      BaseActivity_MembersInjector.inject_audioLibraryAssetsManager(instance, provideAudioLibraryAssetsManagerProvider.get());
      BaseActivity_MembersInjector.inject_favoritesManager(instance, provideFavoriteShowManagerProvider.get());
      BaseActivity_MembersInjector.inject_likesManager(instance, provideLikedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_bookmarksManager(instance, provideBookmarkedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_playsManager(instance, providePlayedEpisodesManagerProvider.get());
      BaseActivity_MembersInjector.inject_supportedManager(instance, provideSupportedShowsManagerProvider.get());
      BaseActivity_MembersInjector.inject_ownedManager(instance, provideOwnedShowsManagerProvider.get());
      // NotificationsRepository here, and on the next line episodeManager receives
      // EpisodeMessagesManager.
      ChatActivity_MembersInjector.injectNotificationsRepository(instance, provideNotificationsRepositoryProvider.get());
      ChatActivity_MembersInjector.injectEpisodeManager(instance, provideEpisodeMessagesManagerProvider.get());
      return instance;
    }

    /**
     * Six fields. EpisodeMessagesManager is shared with ChatActivity, and NetworkService is
     * injected here directly.
     */
    private ChatViewModel injectChatViewModel(ChatViewModel instance) {
      ChatViewModel_MembersInjector.injectApi(instance, provideApiClientProvider.get());
      ChatViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      ChatViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ChatViewModel_MembersInjector.injectEpisodeRepository(instance, provideEpisodeRepositoryProvider.get());
      ChatViewModel_MembersInjector.injectMessagesManager(instance, provideEpisodeMessagesManagerProvider.get());
      ChatViewModel_MembersInjector.injectNetwork(instance, provideNetworkServiceProvider.get());
      return instance;
    }

    /**
     * Its repository field receives EpisodeRepository.
     */
    private ChatMessagesPager injectChatMessagesPager(ChatMessagesPager instance) {
      ChatMessagesPager_MembersInjector.inject_repository(instance, provideEpisodeRepositoryProvider.get());
      return instance;
    }

    /**
     * Six fields. SupportManager is shared with ReportIssueViewModel.
     */
    private SettingsViewModel injectSettingsViewModel(SettingsViewModel instance) {
      SettingsViewModel_MembersInjector.injectSupportManager(instance, provideSupportManagerProvider.get());
      SettingsViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      SettingsViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      SettingsViewModel_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      SettingsViewModel_MembersInjector.injectAppReviewManager(instance, provideAppReviewManagerProvider.get());
      SettingsViewModel_MembersInjector.injectIntercomManager(instance, provideIntercomManagerProvider.get());
      return instance;
    }

    /**
     * The bus and PreferencesManager only; AutoDownloadManager is not injected here.
     */
    private AutodownloadSettingsViewModel injectAutodownloadSettingsViewModel(
        AutodownloadSettingsViewModel instance) {
      AutodownloadSettingsViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      AutodownloadSettingsViewModel_MembersInjector.injectPreferencesManager(instance, providePreferencesManagerProvider.get());
      return instance;
    }

    /**
     * The same ConsentManager that PlaybackManager and OfflineEpisodesManager were built with.
     */
    private PrivacyConsentViewModel injectPrivacyConsentViewModel(
        PrivacyConsentViewModel instance) {
      PrivacyConsentViewModel_MembersInjector.injectConsentManager(instance, provideConsentManagerProvider.get());
      return instance;
    }

    /**
     * UserManager and the API client.
     */
    private BlockedUsersViewModel injectBlockedUsersViewModel(BlockedUsersViewModel instance) {
      BlockedUsersViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      BlockedUsersViewModel_MembersInjector.injectApi(instance, provideApiClientProvider.get());
      return instance;
    }

    /**
     * Its repository field receives UserRepository.
     */
    private BlockedUsersPager injectBlockedUsersPager(BlockedUsersPager instance) {
      BlockedUsersPager_MembersInjector.injectRepository(instance, provideUserRepositoryProvider.get());
      return instance;
    }

    /**
     * Bus only.
     */
    private BlockedUsersDataProvider injectBlockedUsersDataProvider(
        BlockedUsersDataProvider instance) {
      BlockedUsersDataProvider_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * The bus and UserManager.
     */
    private AuthSignUpViewModel injectAuthSignUpViewModel(AuthSignUpViewModel instance) {
      AuthSignUpViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      AuthSignUpViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Same two fields as the sign-up view model.
     */
    private AuthLoginViewModel injectAuthLoginViewModel(AuthLoginViewModel instance) {
      AuthLoginViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      AuthLoginViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Bus only.
     */
    private AuthThirdPartyViewModel injectAuthThirdPartyViewModel(AuthThirdPartyViewModel instance) {
      AuthThirdPartyViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * Five fields. This is the only target of CredentialManager.
     */
    private AuthGoogleFlow injectAuthGoogleFlow(AuthGoogleFlow instance) {
      AuthGoogleFlow_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      AuthGoogleFlow_MembersInjector.injectConfig(instance, provideAppConfigProvider.get());
      AuthGoogleFlow_MembersInjector.injectCredentialManager(instance, provideCredentialManagerProvider.get());
      AuthGoogleFlow_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      AuthGoogleFlow_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
      return instance;
    }

    /**
     * Four fields, including UserRepository.
     */
    private AuthFacebookFlow injectAuthFacebookFlow(AuthFacebookFlow instance) {
      AuthFacebookFlow_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      AuthFacebookFlow_MembersInjector.injectAppConfig(instance, provideAppConfigProvider.get());
      AuthFacebookFlow_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      AuthFacebookFlow_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
      return instance;
    }

    /**
     * Three fields. It gets no UserRepository, unlike the other two auth flows.
     */
    private AuthTwitterFlow injectAuthTwitterFlow(AuthTwitterFlow instance) {
      AuthTwitterFlow_MembersInjector.injectAppConfig(instance, provideAppConfigProvider.get());
      AuthTwitterFlow_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      AuthTwitterFlow_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * AppConfig only.
     */
    private ShareClickBuilder.ShareRouteBuilder injectShareRouteBuilder(
        ShareClickBuilder.ShareRouteBuilder instance) {
      ShareClickBuilder_ShareRouteBuilder_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
      return instance;
    }

    /**
     * Eleven fields of its own and none of the BaseActivity_MembersInjector calls.
     */
    private DeeplinkActivity injectDeeplinkActivity(DeeplinkActivity instance) {
      DeeplinkActivity_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
      DeeplinkActivity_MembersInjector.inject_userRepository(instance, provideUserRepositoryProvider.get());
      DeeplinkActivity_MembersInjector.inject_showRepository(instance, provideShowRepositoryProvider.get());
      DeeplinkActivity_MembersInjector.inject_episodeRepository(instance, provideEpisodeRepositoryProvider.get());
      DeeplinkActivity_MembersInjector.inject_localeService(instance, provideLocaleServiceProvider.get());
      DeeplinkActivity_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
      DeeplinkActivity_MembersInjector.inject_apiClient(instance, provideApiClientProvider.get());
      DeeplinkActivity_MembersInjector.inject_appConfig(instance, provideAppConfigProvider.get());
      DeeplinkActivity_MembersInjector.inject_firebaseManager(instance, provideFirebaseEventsManagerProvider.get());
      DeeplinkActivity_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      DeeplinkActivity_MembersInjector.inject_amplitudeManager(instance, provideAmplitudeAnalyticsManagerProvider.get());
      return instance;
    }

    /**
     * ImageLoader and the Firebase analytics manager.
     */
    private SystemNotificationsService injectSystemNotificationsService(
        SystemNotificationsService instance) {
      SystemNotificationsService_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
      SystemNotificationsService_MembersInjector.inject_analyticsManager(instance, provideFirebaseEventsManagerProvider.get());
      return instance;
    }

    /**
     * Four fields, including the media session manager shared with Application and
     * AutoMediaBrowserService.
     */
    private PlaybackSystemNotificationModule injectPlaybackSystemNotificationModule(
        PlaybackSystemNotificationModule instance) {
      PlaybackSystemNotificationModule_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      PlaybackSystemNotificationModule_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
      PlaybackSystemNotificationModule_MembersInjector.inject_playbackMediaSessionManager(instance, providePlaybackMediaSessionManagerProvider.get());
      PlaybackSystemNotificationModule_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
      return instance;
    }

    /**
     * Bus only.
     */
    private DownloadedSystemNotificationModule injectDownloadedSystemNotificationModule(
        DownloadedSystemNotificationModule instance) {
      DownloadedSystemNotificationModule_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * Its episodesManager field receives OfflineEpisodesManager.
     */
    private DownloadingSystemNotificationModule injectDownloadingSystemNotificationModule(
        DownloadingSystemNotificationModule instance) {
      DownloadingSystemNotificationModule_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      DownloadingSystemNotificationModule_MembersInjector.inject_episodesManager(instance, provideOfflineEpisodesManagerProvider.get());
      return instance;
    }

    /**
     * Eight fields. Its listenLaterManager receives BookmarkedEpisodesManager.
     */
    private NewEpisodeSystemNotificationModule injectNewEpisodeSystemNotificationModule(
        NewEpisodeSystemNotificationModule instance) {
      NewEpisodeSystemNotificationModule_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      NewEpisodeSystemNotificationModule_MembersInjector.inject_listenLaterManager(instance, provideBookmarkedEpisodesManagerProvider.get());
      NewEpisodeSystemNotificationModule_MembersInjector.inject_imageLoader(instance, provideImageLoaderProvider.get());
      NewEpisodeSystemNotificationModule_MembersInjector.inject_preferences(instance, providePreferencesManagerProvider.get());
      NewEpisodeSystemNotificationModule_MembersInjector.inject_notificationsRepository(instance, provideNotificationsRepositoryProvider.get());
      NewEpisodeSystemNotificationModule_MembersInjector.inject_notificationsManager(instance, provideNotificationsManagerProvider.get());
      NewEpisodeSystemNotificationModule_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
      NewEpisodeSystemNotificationModule_MembersInjector.inject_playbackManager(instance, providePlaybackManagerProvider.get());
      return instance;
    }

    /**
     * The same eight dependencies as the new-episode module, plus EpisodeRepository.
     */
    private NewEpisodePostSystemNotificationModule injectNewEpisodePostSystemNotificationModule(
        NewEpisodePostSystemNotificationModule instance) {
      NewEpisodePostSystemNotificationModule_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      NewEpisodePostSystemNotificationModule_MembersInjector.injectListenLaterManager(instance, provideBookmarkedEpisodesManagerProvider.get());
      NewEpisodePostSystemNotificationModule_MembersInjector.injectEpisodeRepository(instance, provideEpisodeRepositoryProvider.get());
      NewEpisodePostSystemNotificationModule_MembersInjector.injectImageLoader(instance, provideImageLoaderProvider.get());
      NewEpisodePostSystemNotificationModule_MembersInjector.injectPreferences(instance, providePreferencesManagerProvider.get());
      NewEpisodePostSystemNotificationModule_MembersInjector.injectNotificationsRepository(instance, provideNotificationsRepositoryProvider.get());
      NewEpisodePostSystemNotificationModule_MembersInjector.injectNotificationsManager(instance, provideNotificationsManagerProvider.get());
      NewEpisodePostSystemNotificationModule_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      NewEpisodePostSystemNotificationModule_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      return instance;
    }

    /**
     * Bus, LocaleService and UserManager.
     */
    private LocalSystemNotificationModule injectLocalSystemNotificationModule(
        LocalSystemNotificationModule instance) {
      LocalSystemNotificationModule_MembersInjector.inject_bus(instance, provideEventBusProvider.get());
      LocalSystemNotificationModule_MembersInjector.inject_localeService(instance, provideLocaleServiceProvider.get());
      LocalSystemNotificationModule_MembersInjector.inject_userManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Four fields: bus, NotificationsRepository, NotificationsManager and UserManager.
     */
    private NewEpisodeMessageSystemNotificationModule injectNewEpisodeMessageSystemNotificationModule(
        NewEpisodeMessageSystemNotificationModule instance) {
      NewEpisodeMessageSystemNotificationModule_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      NewEpisodeMessageSystemNotificationModule_MembersInjector.injectNotificationsRepository(instance, provideNotificationsRepositoryProvider.get());
      NewEpisodeMessageSystemNotificationModule_MembersInjector.injectNotificationsManager(instance, provideNotificationsManagerProvider.get());
      NewEpisodeMessageSystemNotificationModule_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Bus only.
     */
    private ComposableEpisodeReminderSystemNotificationModule injectComposableEpisodeReminderSystemNotificationModule(
        ComposableEpisodeReminderSystemNotificationModule instance) {
      ComposableEpisodeReminderSystemNotificationModule_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * Bus only.
     */
    private ComposableEpisodePublishingSystemNotificationModule injectComposableEpisodePublishingSystemNotificationModule(
        ComposableEpisodePublishingSystemNotificationModule instance) {
      ComposableEpisodePublishingSystemNotificationModule_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    /**
     * Its manager field receives AppWidgetsManager.
     */
    private BaseAppWidgetProvider injectBaseAppWidgetProvider(BaseAppWidgetProvider instance) {
      BaseAppWidgetProvider_MembersInjector.inject_manager(instance, provideAppWidgetsManagerProvider.get());
      return instance;
    }

    /**
     * Three fields, with SupportManager shared with SettingsViewModel.
     */
    private ReportIssueViewModel injectReportIssueViewModel(ReportIssueViewModel instance) {
      ReportIssueViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      ReportIssueViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ReportIssueViewModel_MembersInjector.injectSupportManager(instance, provideSupportManagerProvider.get());
      return instance;
    }

    /**
     * Four fields. It is the only target of AutoContentRepository, whose first get() may build
     * UserCollectionsRepository too.
     */
    private AutoMediaBrowserService injectAutoMediaBrowserService(AutoMediaBrowserService instance) {
      AutoMediaBrowserService_MembersInjector.injectRepository(instance, provideAutoContentRepositoryProvider.get());
      AutoMediaBrowserService_MembersInjector.injectPlaybackManager(instance, providePlaybackManagerProvider.get());
      AutoMediaBrowserService_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      AutoMediaBrowserService_MembersInjector.injectMediaSessionManager(instance, providePlaybackMediaSessionManagerProvider.get());
      return instance;
    }
  }
}
