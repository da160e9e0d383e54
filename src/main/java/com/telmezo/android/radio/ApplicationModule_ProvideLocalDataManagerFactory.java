/*
 * Supplies a LocalDataManager to Dagger by forwarding to
 * ApplicationModule.provideLocalDataManager. It holds the module and seven providers: an EventBus,
 * the show and episode repositories, and the played-episode, push-notification, notification and
 * released-episode repositories. Construction and create only store these references. Each get()
 * resolves all seven in declaration order and hands them to the static provideLocalDataManager,
 * which calls the module and throws if it returns null. The static method can also be called
 * directly with values a caller already holds.
 */
package com.telmezo.android.radio;

import com.telmezo.collections.LocalDataManager;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.collections.releases.ReleasedEpisodesRepository;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.notifications.NotificationsRepository;
import com.telmezo.data.notifications.PushNotificationsRepository;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideLocalDataManagerFactory
    implements Factory<LocalDataManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<ShowRepository> showRepositoryProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  private final Provider<PlayedEpisodesRepository> playedEpisodesRepositoryProvider;

  private final Provider<PushNotificationsRepository> pushNotificationsRepositoryProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<ReleasedEpisodesRepository> releasedEpisodesRepositoryProvider;

  /**
   * Stores the seven providers without calling any, so building the factory creates none of the
   * repositories it depends on.
   */
  public ApplicationModule_ProvideLocalDataManagerFactory(
      ApplicationModule module,
      Provider<EventBus> busProvider,
      Provider<ShowRepository> showRepositoryProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<PlayedEpisodesRepository> playedEpisodesRepositoryProvider,
      Provider<PushNotificationsRepository> pushNotificationsRepositoryProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<ReleasedEpisodesRepository> releasedEpisodesRepositoryProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.showRepositoryProvider = showRepositoryProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
    this.playedEpisodesRepositoryProvider = playedEpisodesRepositoryProvider;
    this.pushNotificationsRepositoryProvider = pushNotificationsRepositoryProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.releasedEpisodesRepositoryProvider = releasedEpisodesRepositoryProvider;
  }

  @Override
  public LocalDataManager get() {
    // Each provider is resolved anew on this call, left to right, before the module method starts.
    // An exception from any repository provider stops the build at that point, and later providers
    // are not queried. Because the result is not kept, every call reaches the module again.
    return provideLocalDataManager(
        module,
        busProvider.get(),
        showRepositoryProvider.get(),
        episodeRepositoryProvider.get(),
        playedEpisodesRepositoryProvider.get(),
        pushNotificationsRepositoryProvider.get(),
        notificationsRepositoryProvider.get(),
        releasedEpisodesRepositoryProvider.get());
  }

  /**
   * Same effect as the constructor, with no extra validation or caching.
   */
  public static ApplicationModule_ProvideLocalDataManagerFactory create(
      ApplicationModule module,
      Provider<EventBus> busProvider,
      Provider<ShowRepository> showRepositoryProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<PlayedEpisodesRepository> playedEpisodesRepositoryProvider,
      Provider<PushNotificationsRepository> pushNotificationsRepositoryProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<ReleasedEpisodesRepository> releasedEpisodesRepositoryProvider) {
    return new ApplicationModule_ProvideLocalDataManagerFactory(
        module,
        busProvider,
        showRepositoryProvider,
        episodeRepositoryProvider,
        playedEpisodesRepositoryProvider,
        pushNotificationsRepositoryProvider,
        notificationsRepositoryProvider,
        releasedEpisodesRepositoryProvider);
  }

  /**
   * Entry point for callers with ready values: it skips the providers entirely and goes straight
   * to the module.
   */
  public static LocalDataManager provideLocalDataManager(
      ApplicationModule instance,
      EventBus bus,
      ShowRepository showRepository,
      EpisodeRepository episodeRepository,
      PlayedEpisodesRepository playedEpisodesRepository,
      PushNotificationsRepository pushNotificationsRepository,
      NotificationsRepository notificationsRepository,
      ReleasedEpisodesRepository releasedEpisodesRepository) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so a
    // LocalDataManager is either returned or an exception is thrown.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLocalDataManager(
            bus,
            showRepository,
            episodeRepository,
            playedEpisodesRepository,
            pushNotificationsRepository,
            notificationsRepository,
            releasedEpisodesRepository));
  }
}
