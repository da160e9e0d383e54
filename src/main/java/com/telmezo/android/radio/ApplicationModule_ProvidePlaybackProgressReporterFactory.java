/*
 * Provides a PlaybackProgressReporter built from an event bus, user manager, playback manager,
 * episode repository and queues manager. Each is resolved from its provider inside get() and
 * passed to ApplicationModule.providePlaybackProgressReporter. It takes the same PlaybackManager
 * and EpisodeRepository types the playback manager factory deals in, so the reporter and the
 * playback manager can share one repository when the graph wires a single provider to both.
 */
package com.telmezo.android.radio;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.PlaybackProgressReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvidePlaybackProgressReporterFactory implements Factory<PlaybackProgressReporter> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;
  private final Provider<UserManager> userManagerProvider;
  private final Provider<PlaybackManager> playbackManagerProvider;
  private final Provider<EpisodeRepository> episodeRepositoryProvider;
  private final Provider<QueuesManager> queuesManagerProvider;

  /**
   * Holds five providers and resolves none of them, so creating this factory does not start any
   * playback setup.
   */
  public ApplicationModule_ProvidePlaybackProgressReporterFactory(ApplicationModule module, Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider, Provider<PlaybackManager> playbackManagerProvider, Provider<EpisodeRepository> episodeRepositoryProvider, Provider<QueuesManager> queuesManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
    this.queuesManagerProvider = queuesManagerProvider;
  }

  /**
   * Resolution order is bus, user manager, playback manager, episode repository, queues manager.
   * Each call makes five provider calls and one module call, and a throwing provider stops the
   * ones after it from being asked.
   */
  @Override
  public PlaybackProgressReporter get() {
    return providePlaybackProgressReporter(module, busProvider.get(), userManagerProvider.get(), playbackManagerProvider.get(), episodeRepositoryProvider.get(), queuesManagerProvider.get());
  }

  public static ApplicationModule_ProvidePlaybackProgressReporterFactory create(ApplicationModule module, Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider, Provider<PlaybackManager> playbackManagerProvider, Provider<EpisodeRepository> episodeRepositoryProvider, Provider<QueuesManager> queuesManagerProvider) {
    return new ApplicationModule_ProvidePlaybackProgressReporterFactory(module, busProvider, userManagerProvider, playbackManagerProvider, episodeRepositoryProvider, queuesManagerProvider);
  }

  /**
   * Proxies
   * {@link ApplicationModule#providePlaybackProgressReporter(EventBus, UserManager, PlaybackManager, EpisodeRepository, QueuesManager)}.
   */
  public static PlaybackProgressReporter providePlaybackProgressReporter(ApplicationModule instance, EventBus bus, UserManager userManager, PlaybackManager playbackManager, EpisodeRepository episodeRepository, QueuesManager queuesManager) {
    // Checks only the returned reporter for null. The five inputs reach the module as given.
    return Preconditions.checkNotNullFromProvides(instance.providePlaybackProgressReporter(bus, userManager, playbackManager, episodeRepository, queuesManager));
  }
}
