/*
 * Dagger module that builds the app's managers, repositories and clients, each provider
 * constructing one object from the dependencies Dagger passes in. A few shared pieces feed most of
 * the others: EventBus, DatabaseManager, ApiClient, UserManager, QueuesManager and
 * PreferencesManager. Several providers read keys and switches from RadioAppConfig. No provider
 * carries a scope annotation, so each call makes a new object, and whether consumers share one
 * instance is decided by the component that installs the module. Dagger checks at compile time
 * that these bindings form no cycle; for example, CastSessionMonitor feeds both AudioRouteMonitor
 * and PlaybackManager.
 */
package com.telmezo.android.radio;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.credentials.CredentialManager;
import com.telmezo.android.radio.amplitude.AmplitudeAnalyticsManager;
import com.telmezo.android.radio.amplitude.AmplitudeClientVendor;
import com.telmezo.android.radio.auto.AutoContentRepository;
import com.telmezo.android.radio.background.BackgroundFetchManager;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeExporter;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePlayer;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePublisher;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeStorage;
import com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager;
import com.telmezo.android.radio.firebase.appcheck.FirebaseAppCheckRepository;
import com.telmezo.android.radio.firebase.config.FirebaseRemoteConfigWrapper;
import com.telmezo.android.radio.firebase.crashlytics.FirebaseCrashlyticsClient;
import com.telmezo.android.radio.intercom.IntercomManager;
import com.telmezo.android.radio.launch.QuickActionsManager;
import com.telmezo.android.radio.notifications.LocalNotificationsManager;
import com.telmezo.android.radio.playback.PlaybackMediaSessionManager;
import com.telmezo.android.radio.playback.PlaybackSleepManager;
import com.telmezo.android.radio.unsplash.data.UnsplashApiClient;
import com.telmezo.android.radio.unsplash.data.UnsplashRepository;
import com.telmezo.android.radio.widget.AppWidgetsManager;
import com.telmezo.audiocomposer.AudioCompositionBuilder;
import com.telmezo.audiocomposer.WaveformGenerator;
import com.telmezo.autodownload.AutoDownloadManager;
import com.telmezo.autodownload.AutoDownloadRepository;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.collections.LocalDataManager;
import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesRepository;
import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.collections.releases.ReleasedEpisodesManager;
import com.telmezo.collections.releases.ReleasedEpisodesRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.appstate.sources.VisibleActivityStateSource;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppEnvironment;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.RadioDatabaseManager;
import com.telmezo.data.download.DownloadManager;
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
import com.telmezo.data.network.AudioLibraryAssetUrlRequestBuilder;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.notifications.NotificationsRepository;
import com.telmezo.data.notifications.PushNotificationsManager;
import com.telmezo.data.notifications.PushNotificationsRepository;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.remoteconfig.RemoteConfigManager;
import com.telmezo.data.models.ApiApplication;
import com.telmezo.data.repositories.AppCheckRepository;
import com.telmezo.data.repositories.AudioLibraryAssetsRepository;
import com.telmezo.data.repositories.DiscoverRepository;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.OwnedShowsRepository;
import com.telmezo.data.repositories.PlaybackQueueRepository;
import com.telmezo.data.repositories.SearchSuggestionRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.repositories.ShowSortingRepository;
import com.telmezo.data.repositories.SupportRepository;
import com.telmezo.data.repositories.UserRepository;
import com.telmezo.data.storage.StorageManager;
import com.telmezo.data.supportersclub.SupportedShowsManager;
import com.telmezo.data.supportersclub.SupportedShowsRepository;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.offline.OfflineEpisodesRepository;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.PlaybackProgressReporter;
import com.telmezo.playback.cast.CastSessionMonitor;
import com.telmezo.playback.route.AudioRouteMonitor;

import okhttp3.OkHttpClient;

import dagger.Module;
import dagger.Provides;

/**
 * Holds no state besides the Application it was constructed with, which providers use where a
 * plain Context is not enough.
 */
@Module
public class ApplicationModule {

    /**
     * Typed as android.app.Application. Providers that need this package's Application subclass
     * cast it, and that cast throws ClassCastException if the module was built with another
     * Application.
     */
    private final android.app.Application _application;

    public ApplicationModule(android.app.Application application) {
        _application = application;
    }

    /**
     * The logged user is read once, when this provider runs, and passed on as a value. The API key
     * and the events switch come from RadioAppConfig.
     */
    @Provides
    AmplitudeAnalyticsManager provideAmplitudeAnalyticsManager(EventBus bus, RadioAppConfig appConfig, UserManager userManager) {
        return new AmplitudeAnalyticsManager(appConfig.getAmplitudeApiKey(), appConfig.isAmplitudeEventsEnabled(), new AmplitudeClientVendor((Application) _application), bus, userManager.getLoggedUser());
    }

    /**
     * Built from the Context and the AppEnvironment that provideAppEnvironment supplies; other
     * providers read API keys, app ids and feature switches from it.
     */
    @Provides
    RadioAppConfig provideAppConfig(Context context, AppEnvironment environment) {
        return new RadioAppConfig(context, environment);
    }

    @Provides
    AppEnvironment provideAppEnvironment() {
        return new AppEnvironment();
    }

    @Provides
    AppReviewManager provideAppReviewManager(EventBus bus, Context context, PreferencesManager preferences) {
        return new AppReviewManager(bus, context, preferences);
    }

    @Provides
    AppStateManager provideAppStateManager(EventBus bus) {
        // The foreground source is added before the manager is returned. Anything receiving the
        // manager, such as QueuesManager, therefore already has activity visibility wired in.
        AppStateManager manager = new AppStateManager(bus);
        // The app is active while one of its activities is visible
        manager.addForegroundSource(new VisibleActivityStateSource(_application));
        return manager;
    }

    @Provides
    AppWidgetsManager provideAppWidgetsManager(Context context, EventBus bus, UserManager userManager, PlayedEpisodesRepository playsRepository, OfflineEpisodesRepository offlineRepository, ImageLoader imageLoader) {
        // Takes the played and offline repositories rather than their managers. This binding
        // therefore does not pull PlayedEpisodesManager or OfflineEpisodesManager into the graph.
        return new AppWidgetsManager(context, bus, userManager, playsRepository, offlineRepository, imageLoader);
    }

    @Provides
    AudioCompositionBuilder provideAudioCompositionBuilder() {
        return new AudioCompositionBuilder();
    }

    @Provides
    AudioLibraryAssetUrlRequestBuilder provideAudioLibraryAssetUrlRequestBuilder(ApiClient apiClient) {
        // Wraps the ApiClient; AudioLibraryAssetsManager receives it together with DownloadManager
        // and QueuesManager.
        return new AudioLibraryAssetUrlRequestBuilder(apiClient);
    }

    @Provides
    AudioLibraryAssetsManager provideAudioLibraryAssetsManager(EventBus bus, AudioLibraryAssetsRepository repository, QueuesManager queuesManager, PreferencesManager preferencesManager, AudioLibraryAssetUrlRequestBuilder audioLibraryAssetUrlRequestBuilder, DownloadManager downloadManager) {
        return new AudioLibraryAssetsManager(bus, repository, queuesManager, preferencesManager, audioLibraryAssetUrlRequestBuilder, downloadManager);
    }

    @Provides
    AudioLibraryAssetsRepository provideAudioLibraryAssetsRepository(ApiClient apiClient, DatabaseManager database) {
        // Like most repositories in this module, pairs ApiClient with DatabaseManager.
        return new AudioLibraryAssetsRepository(apiClient, database);
    }

    @Provides
    AudioRouteMonitor provideAudioRouteMonitor(Context context, EventBus bus, CastSessionMonitor monitor) {
        // Takes the CastSessionMonitor binding, as PlaybackManager does. With this module
        // unscoped, whether the two share one monitor depends on the component.
        return new AudioRouteMonitor(context, bus, monitor);
    }

    @Provides
    AutoContentRepository provideAutoContentRepository(FavoriteShowsRepository favoriteShowsRepository, SupportedShowsRepository supportedShowsRepository, EpisodeRepository episodeRepository, ShowRepository showRepository, UserCollectionsRepository userCollectionsRepository, ApiClient apiClient, UserManager userManager) {
        // Takes the UserCollectionsRepository from provideUserCollectionsRepository among its
        // seven dependencies. Building it therefore also builds every collection repository that
        // this aggregate needs.
        return new AutoContentRepository(favoriteShowsRepository, supportedShowsRepository, episodeRepository, showRepository, userCollectionsRepository, apiClient, userManager);
    }

    @Provides
    AutoDownloadManager provideAutoDownloadManager(EventBus bus, UserManager userManager, EpisodeRepository episodeRepository, OfflineEpisodesManager offline, PreferencesManager preferences, AutoDownloadRepository autoDownloads) {
        // The constructor takes autoDownloads third, before episodeRepository, which differs from
        // this method's parameter order; keep the constructor order when editing this line.
        return new AutoDownloadManager(bus, userManager, autoDownloads, episodeRepository, offline, preferences);
    }

    @Provides
    AutoDownloadRepository provideAutoDownloadRepository(DatabaseManager db) {
        return new AutoDownloadRepository(db);
    }

    @Provides
    BackgroundFetchManager provideBackgroundFetchManager(Context context, EventBus bus, PreferencesManager preferences) {
        // Built from context, bus and preferences only; it takes no repository.
        return new BackgroundFetchManager(context, bus, preferences);
    }

    @Provides
    BookmarkedEpisodesRepository provideBookmarkEpisodesRepository(ApiClient api, DatabaseManager databaseManager) {
        return new BookmarkedEpisodesRepository(api, databaseManager);
    }

    @Provides
    BookmarkedEpisodesManager provideBookmarkedEpisodesManager(Context context, EventBus bus, UserManager userManager, BookmarkedEpisodesRepository repository, QueuesManager queuesManager, PreferencesManager preferences) {
        // Passes context, bus, user, repository, queues and preferences in exactly the order of
        // its parameters, unlike the liked episodes manager below.
        return new BookmarkedEpisodesManager(context, bus, userManager, repository, queuesManager, preferences);
    }

    @Provides
    CastSessionMonitor provideCastSessionMonitor(Context context, EventBus bus) {
        return new CastSessionMonitor(context, bus);
    }

    /**
     * Exporter and player both take AudioCompositionBuilder and ComposableEpisodeStorage. The
     * publisher needs the exporter, and the manager needs player, publisher and WaveformGenerator.
     * Dagger therefore builds the composable episode types from storage and builder upward.
     */
    @Provides
    ComposableEpisodeExporter provideComposableEpisodeExporter(AudioCompositionBuilder builder, ComposableEpisodeStorage storage) {
        return new ComposableEpisodeExporter(builder, storage);
    }

    @Provides
    ComposableEpisodeManager provideComposableEpisodeManager(EventBus eventBus, ComposableEpisodeStorage storage, ComposableEpisodePlayer player, WaveformGenerator waveformGenerator, ComposableEpisodePublisher publisher, AmplitudeAnalyticsManager analyticsManager) {
        // Also takes AmplitudeAnalyticsManager, so creating this manager builds one from
        // RadioAppConfig and the logged user.
        return new ComposableEpisodeManager(eventBus, storage, player, waveformGenerator, publisher, analyticsManager);
    }

    @Provides
    ComposableEpisodePlayer provideComposableEpisodePlayer(EventBus eventBus, AudioCompositionBuilder builder, ComposableEpisodeStorage storage) {
        return new ComposableEpisodePlayer(eventBus, builder, storage);
    }

    @Provides
    ComposableEpisodePublisher provideComposableEpisodePublisher(EventBus eventBus, QueuesManager queuesManager, ComposableEpisodeExporter exporter, ComposableEpisodeStorage storage, UserManager userManager, EpisodeRepository episodeRepository) {
        return new ComposableEpisodePublisher(eventBus, queuesManager, exporter, storage, userManager, episodeRepository);
    }

    @Provides
    ComposableEpisodeStorage provideComposableEpisodeStorage(Context context, PreferencesManager preferencesManager) {
        return new ComposableEpisodeStorage(context, preferencesManager);
    }

    @Provides
    ConsentManager provideConsentManager(PreferencesManager preferencesManager, LocaleService localeService) {
        // Built from stored preferences and the LocaleService; OfflineEpisodesManager and
        // PlaybackManager both receive it.
        return new ConsentManager(preferencesManager, localeService);
    }

    @Provides
    FirebaseCrashlyticsClient provideCrashlyticsClient(EventBus bus, UserManager userManager, RadioAppConfig appConfig) {
        // Crash reporting is switched on or off by RadioAppConfig.isCrashReportingEnabled, read
        // once when the client is built.
        return new FirebaseCrashlyticsClient(bus, userManager, appConfig.isCrashReportingEnabled());
    }

    @Provides
    CredentialManager provideCredentialManager(Context context) {
        // Uses the androidx.credentials factory method rather than a constructor; the Context is
        // passed straight through.
        return CredentialManager.create(context);
    }

    @Provides
    DatabaseManager provideDatabaseManager(Context context, EventBus bus) {
        // Binds the DatabaseManager type to RadioDatabaseManager, so every repository asking for
        // DatabaseManager gets this implementation.
        return new RadioDatabaseManager(context, bus);
    }

    @Provides
    DiscoverRepository provideDiscoverRepository(ApiClient client, ShowRepository showRepository, EpisodeRepository episodeRepository) {
        return new DiscoverRepository(client, showRepository, episodeRepository);
    }

    @Provides
    DownloadManager provideDownloadManager(EventBus bus, NetworkService network, PreferencesManager preferences, RadioAppConfig appConfig) {
        // Creates a new OkHttpClient with default settings for each DownloadManager, not shared
        // with any other binding in this module. The user agent comes from RadioAppConfig.
        return new DownloadManager(bus, network, new OkHttpClient(), appConfig.getUserAgent(), preferences);
    }

    @Provides
    EpisodeMessagesManager provideEpisodeMessagesManager(EventBus bus, EpisodeRepository repository, UserManager userManager) {
        return new EpisodeMessagesManager(bus, repository, userManager);
    }

    @Provides
    EpisodeRepository provideEpisodeRepository(ApiClient client, DatabaseManager database, UserManager userManager, ShowRepository showRepository) {
        // Depends on ShowRepository. DiscoverRepository and AutoContentRepository take both, so a
        // ShowRepository is built wherever an EpisodeRepository is.
        return new EpisodeRepository(client, database, userManager, showRepository);
    }

    @Provides
    EventBus provideEventBus() {
        // Plain new instance. Nearly every manager here takes an EventBus, and
        // ApplicationModule_ProvideEventBusFactory calls this method for that binding.
        return new EventBus();
    }

    @Provides
    FavoriteShowsManager provideFavoriteShowManager(Context context, EventBus bus, UserManager userManager, FavoriteShowsRepository favoriteShowsRepository, ShowRepository showRepository, QueuesManager queuesManager, PreferencesManager preferences) {
        // Needs ShowRepository besides FavoriteShowsRepository; the arguments go through in the
        // order they are declared.
        return new FavoriteShowsManager(context, bus, userManager, favoriteShowsRepository, showRepository, queuesManager, preferences);
    }

    @Provides
    FavoriteShowsRepository provideFavoriteShowRepository(ApiClient api, DatabaseManager databaseManager) {
        return new FavoriteShowsRepository(api, databaseManager);
    }

    @Provides
    FcmManager provideFcmManager(Context context, EventBus bus, UserManager userManager) {
        // The two trailing boolean arguments are fixed to true here, instead of being read from
        // RadioAppConfig like the switches other providers use.
        return new FcmManager(context, bus, userManager, true, true);
    }

    @Provides
    AppCheckRepository provideFirebaseAppCheckRepository(Context context) {
        // Binds the AppCheckRepository type to the Firebase implementation; UserManager receives
        // it through provideUserManager.
        return new FirebaseAppCheckRepository(context);
    }

    @Provides
    FirebaseAnalyticsManager provideFirebaseEventsManager(Context context, EventBus bus, RadioAppConfig appConfig, UserManager userManager, PlaybackManager playbackManager, AudioRouteMonitor routeMonitor) {
        // The events switch and the logged user are read once, when this provider runs.
        return new FirebaseAnalyticsManager(context, bus, appConfig.isFirebaseEventsEnabled(), userManager.getLoggedUser());
    }

    @Provides
    PlayedEpisodesRepository provideHistoryEpisodesRepository(ApiClient api, DatabaseManager databaseManager) {
        return new PlayedEpisodesRepository(api, databaseManager);
    }

    @Provides
    ImageLoader provideImageLoader() {
        // Takes no arguments; AppWidgetsManager is the only provider here that asks for it.
        return new ImageLoader();
    }

    @Provides
    IntercomManager provideIntercomManager(RadioAppConfig appConfig, EventBus bus, UserManager userManager) {
        // Reads three Intercom values from RadioAppConfig and casts the stored Application to this
        // package's Application type, as provideAmplitudeAnalyticsManager does.
        return new IntercomManager(appConfig.getIntercomApiKey(), appConfig.getIntercomAppId(), appConfig.getIntercomVerificationSecret(), (Application) _application, bus, userManager);
    }

    @Provides
    LikedEpisodesManager provideLikedEpisodesManager(Context context, EventBus bus, UserManager userManager, LikedEpisodesRepository likedEpisodesRepository, QueuesManager queuesManager, PreferencesManager preferences) {
        // Passes preferences before queuesManager, the reverse of this parameter list and of the
        // bookmark manager's constructor; keep this order.
        return new LikedEpisodesManager(context, bus, userManager, likedEpisodesRepository, preferences, queuesManager);
    }

    @Provides
    LikedEpisodesRepository provideLikedEpisodesRepository(ApiClient api, DatabaseManager databaseManager) {
        return new LikedEpisodesRepository(api, databaseManager);
    }

    @Provides
    LocalDataManager provideLocalDataManager(EventBus bus, ShowRepository showRepository, EpisodeRepository episodeRepository, PlayedEpisodesRepository playedEpisodesRepository, PushNotificationsRepository pushNotificationsRepository, NotificationsRepository notificationsRepository, ReleasedEpisodesRepository releasedEpisodesRepository) {
        // Takes six repositories, for shows, episodes, plays, push notifications, notifications
        // and releases, but none of their managers.
        return new LocalDataManager(bus, showRepository, episodeRepository, playedEpisodesRepository, pushNotificationsRepository, notificationsRepository, releasedEpisodesRepository);
    }

    @Provides
    LocalNotificationsManager provideLocalNotificationsManager(Context context, EventBus bus) {
        return new LocalNotificationsManager(context, bus);
    }

    @Provides
    NotificationsManager provideNotificationsManager(EventBus bus, NotificationsRepository repository, UserManager userManager, QueuesManager queues, PreferencesManager preferences, FavoriteShowsRepository favoritesRepository) {
        // Gets FavoriteShowsRepository directly rather than FavoriteShowsManager, besides its own
        // NotificationsRepository, queues and preferences.
        return new NotificationsManager(bus, repository, userManager, queues, preferences, favoritesRepository);
    }

    @Provides
    NotificationsRepository provideNotificationsRepository(ApiClient apiClient, DatabaseManager databaseManager) {
        return new NotificationsRepository(apiClient, databaseManager);
    }

    @Provides
    OfflineEpisodesManager provideOfflineEpisodesManager(Context context, EventBus bus, StorageManager storage, OfflineEpisodesRepository offlineRepository, DownloadManager downloadManager, UserManager userManager, NetworkService networkService, PreferencesManager preferencesManager, RadioAppConfig appConfig, ConsentManager consentManager) {
        // Takes ten dependencies, among them DownloadManager, ConsentManager and RadioAppConfig.
        // Building it therefore also builds a DownloadManager with its own OkHttpClient.
        return new OfflineEpisodesManager(context, bus, storage, offlineRepository, downloadManager, userManager, networkService, preferencesManager, appConfig, consentManager);
    }

    @Provides
    OfflineEpisodesRepository provideOfflineEpisodesRepository(DatabaseManager databaseManager) {
        return new OfflineEpisodesRepository(databaseManager);
    }

    @Provides
    OwnedShowsRepository provideOwnedShowRepository(ApiClient api, DatabaseManager databaseManager) {
        return new OwnedShowsRepository(api, databaseManager);
    }

    @Provides
    OwnedShowsManager provideOwnedShowsManager(EventBus bus, UserManager userManager, OwnedShowsRepository repository, QueuesManager queuesManager, PreferencesManager preferences) {
        // OwnedShowsManager and SupportedShowsManager take the same five kinds of dependency in
        // the same order.
        return new OwnedShowsManager(bus, userManager, repository, queuesManager, preferences);
    }

    @Provides
    PlaybackManager providePlaybackManager(Context context, EventBus bus, RadioAppConfig appConfig, NetworkService network, UserManager userManager, PreferencesManager preferencesManager, PlaybackQueueRepository playbackQueueRepository, EpisodeRepository episodeRepository, CastSessionMonitor castSessionMonitor, ConsentManager consentManager) {
        // ConsentManager moves from last in the parameter list to seventh in the constructor call,
        // ahead of playbackQueueRepository; the constructor order must be kept.
        return new PlaybackManager(context, bus, appConfig, network, userManager, preferencesManager, consentManager, playbackQueueRepository, episodeRepository, castSessionMonitor);
    }

    @Provides
    PlaybackMediaSessionManager providePlaybackMediaSessionManager(Context context, EventBus bus, PlaybackManager playbackManager) {
        // Built on PlaybackManager, as are the progress reporter, the sleep manager and the played
        // episodes manager below.
        return new PlaybackMediaSessionManager(context, bus, playbackManager);
    }

    @Provides
    PlaybackProgressReporter providePlaybackProgressReporter(EventBus bus, UserManager userManager, PlaybackManager playbackManager, EpisodeRepository episodeRepository, QueuesManager queuesManager) {
        return new PlaybackProgressReporter(bus, userManager, playbackManager, episodeRepository, queuesManager);
    }

    @Provides
    PlaybackQueueRepository providePlaybackQueueRepository(DatabaseManager database) {
        // Stores the queue through DatabaseManager only; it takes no ApiClient.
        return new PlaybackQueueRepository(database);
    }

    @Provides
    PlaybackSleepManager providePlaybackSleepManager(EventBus bus, PlaybackManager playbackManager) {
        return new PlaybackSleepManager(bus, playbackManager);
    }

    @Provides
    PlayedEpisodesManager providePlayedEpisodesManager(EventBus bus, UserManager userManager, PlaybackManager playbackManager, PlayedEpisodesRepository repository, QueuesManager queuesManager, PreferencesManager preferences) {
        return new PlayedEpisodesManager(bus, userManager, playbackManager, repository, queuesManager, preferences);
    }

    @Provides
    PushNotificationsManager providePushNotificationsManager(UserManager userManager, PushNotificationsRepository repository, EventBus bus, PreferencesManager preferences, QueuesManager queues) {
        // UserManager comes first here, unlike most managers, which start with EventBus or
        // Context.
        return new PushNotificationsManager(userManager, repository, bus, preferences, queues);
    }

    @Provides
    PushNotificationsRepository providePushNotificationsRepository(ApiClient api, DatabaseManager databaseManager) {
        return new PushNotificationsRepository(api, databaseManager);
    }

    @Provides
    QueuesManager provideQueuesManager(EventBus bus, DatabaseManager database, NetworkService network, AppStateManager appState) {
        // Needs AppStateManager, so creating the queue manager also builds one with its
        // VisibleActivityStateSource registered. Many managers, and UserManager, take
        // QueuesManager.
        return new QueuesManager(bus, database, network, appState);
    }

    @Provides
    QuickActionsManager provideQuickActionsManager(Context context) {
        return new QuickActionsManager(context);
    }

    @Provides
    ReleasedEpisodesManager provideReleasedEpisodesManager(EventBus bus, UserManager userManager, ReleasedEpisodesRepository repository, ShowRepository showRepository) {
        // Takes ShowRepository along with its own repository, but no QueuesManager.
        return new ReleasedEpisodesManager(bus, userManager, repository, showRepository);
    }

    @Provides
    ReleasedEpisodesRepository provideReleasedEpisodesRepository(DatabaseManager db) {
        // Uses only the database, unlike the collection repositories that also take ApiClient.
        return new ReleasedEpisodesRepository(db);
    }

    @Provides
    RemoteConfigManager provideRemoteConfigManager(EventBus bus) {
        // Wraps a new FirebaseRemoteConfigWrapper created here, so the wrapper is not itself a
        // binding others can inject.
        return new RemoteConfigManager(new FirebaseRemoteConfigWrapper(), bus);
    }

    @Provides
    SearchSuggestionRepository provideSearchSuggestionRepository(DatabaseManager database) {
        return new SearchSuggestionRepository(database);
    }

    @Provides
    ShowManager provideShowManager(EventBus bus, ShowRepository repository) {
        return new ShowManager(bus, repository);
    }

    @Provides
    ShowRepository provideShowRepository(ApiClient client, DatabaseManager databaseManager, UserManager userManager) {
        // Needs UserManager, whose own provider needs QueuesManager and AppCheckRepository, so
        // building a ShowRepository also builds that part of the graph.
        return new ShowRepository(client, databaseManager, userManager);
    }

    @Provides
    ShowSortingManager provideShowSortingManager(EventBus bus, ShowSortingRepository repository, UserManager userManager) {
        return new ShowSortingManager(bus, repository, userManager);
    }

    @Provides
    ShowSortingRepository provideShowSortingRepository(DatabaseManager db) {
        return new ShowSortingRepository(db);
    }

    @Provides
    StorageManager provideStorageManager(Context context) {
        return new StorageManager(context);
    }

    @Provides
    SupportManager provideSupportManager(Context context, AppEnvironment environment, RadioAppConfig appConfig, UserManager userManager, EventBus bus, SupportRepository repository) {
        // Receives both AppEnvironment and RadioAppConfig, and RadioAppConfig is itself built from
        // an AppEnvironment.
        return new SupportManager(context, environment, appConfig, userManager, bus, repository);
    }

    @Provides
    SupportRepository provideSupportRepository(ApiClient apiClient) {
        // Uses only ApiClient, with no local database.
        return new SupportRepository(apiClient);
    }

    @Provides
    SupportedShowsRepository provideSupportedShowRepository(ApiClient api, DatabaseManager databaseManager) {
        return new SupportedShowsRepository(api, databaseManager);
    }

    @Provides
    SupportedShowsManager provideSupportedShowsManager(EventBus bus, UserManager userManager, SupportedShowsRepository repository, QueuesManager queuesManager, PreferencesManager preferences) {
        return new SupportedShowsManager(bus, userManager, repository, queuesManager, preferences);
    }

    @Provides
    UnsplashRepository provideUnsplashRepository(UnsplashApiClient apiClient, RadioAppConfig appConfig) {
        // Takes the whole RadioAppConfig rather than one value read from it.
        return new UnsplashRepository(apiClient, appConfig);
    }

    @Provides
    UserCollectionsRepository provideUserCollectionsRepository(FavoriteShowsRepository favorite, EpisodeRepository episodeRepository, BookmarkedEpisodesRepository bookmarks, LikedEpisodesRepository likes, OfflineEpisodesRepository offline, PlayedEpisodesRepository played, ReleasedEpisodesRepository released) {
        // Aggregates six collection repositories plus EpisodeRepository; AutoContentRepository is
        // built on it.
        return new UserCollectionsRepository(favorite, episodeRepository, bookmarks, likes, offline, played, released);
    }

    @Provides
    UserManager provideUserManager(UserRepository repository, EventBus bus, ApiClient api, SharedPreferences preferences, PreferencesManager preferencesManager, QueuesManager queues, AppCheckRepository appCheck) {
        // Takes both the raw SharedPreferences and the PreferencesManager, along with
        // QueuesManager and the AppCheckRepository bound to the Firebase implementation.
        return new UserManager(repository, bus, api, preferences, preferencesManager, queues, appCheck);
    }

    @Provides
    UserRepository provideUserRepository(ApiClient client, RadioAppConfig config) {
        // Builds an ApiApplication from the API app id and secret in RadioAppConfig and hands it
        // to the repository along with the ApiClient.
        return new UserRepository(client, new ApiApplication(config.getApiAppId(), config.getApiAppSecret()));
    }

    @Provides
    WaveformGenerator provideWaveformGenerator() {
        // No dependencies; ComposableEpisodeManager receives the instance.
        return new WaveformGenerator();
    }
}
