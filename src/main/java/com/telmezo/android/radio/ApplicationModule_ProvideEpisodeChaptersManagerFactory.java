/*
 * Supplies an EpisodeChaptersManager from an EventBus, an EpisodeRepository and a PlaybackManager.
 * The constructor and create() only store the three providers. get() resolves them in that order
 * and hands them to the static provideEpisodeChaptersManager, which calls the module and throws a
 * NullPointerException with a fixed message if the module returns null.
 */
package com.telmezo.android.radio;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEpisodeChaptersManagerFactory implements Factory<EpisodeChaptersManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<EpisodeRepository> repositoryProvider;

  /**
   * Resolved last in get(), so it is never asked for a PlaybackManager if the bus or repository
   * provider throws.
   */
  private final Provider<PlaybackManager> playbackManagerProvider;

  public ApplicationModule_ProvideEpisodeChaptersManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<EpisodeRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.repositoryProvider = repositoryProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  @Override
  public EpisodeChaptersManager get() {
    return provideEpisodeChaptersManager(module, busProvider.get(), repositoryProvider.get(), playbackManagerProvider.get());
  }

  public static ApplicationModule_ProvideEpisodeChaptersManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<EpisodeRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new ApplicationModule_ProvideEpisodeChaptersManagerFactory(module, busProvider, repositoryProvider, playbackManagerProvider);
  }

  /**
   * Usable directly with ready instances, and the null check still applies, so a module that
   * returns null fails here rather than later at the consumer.
   */
  public static EpisodeChaptersManager provideEpisodeChaptersManager(ApplicationModule module,
      EventBus bus, EpisodeRepository repository, PlaybackManager playbackManager) {
    return Preconditions.checkNotNull(module.provideEpisodeChaptersManager(bus, repository, playbackManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
