/*
 * Builds a DiscoverRepository on top of the ApiClient and the show and episode repositories,
 * resolving each through a Provider and calling ApplicationModule.provideDiscoverRepository.
 * EpisodeRepository is also taken by the publisher and episode messages factories in this package,
 * so a change to its binding reaches all three.
 */
package com.telmezo.android.radio;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.repositories.DiscoverRepository;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideDiscoverRepositoryFactory implements Factory<DiscoverRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<ShowRepository> showRepositoryProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  public ApplicationModule_ProvideDiscoverRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<ShowRepository> showRepositoryProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.showRepositoryProvider = showRepositoryProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
  }

  /**
   * Resolves the client, the show repository and the episode repository in that order on each
   * call, and an exception from any provider stops before the module method runs.
   */
  @Override
  public DiscoverRepository get() {
    return provideDiscoverRepository(module, clientProvider.get(), showRepositoryProvider.get(), episodeRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideDiscoverRepositoryFactory create(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<ShowRepository> showRepositoryProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    return new ApplicationModule_ProvideDiscoverRepositoryFactory(module, clientProvider, showRepositoryProvider, episodeRepositoryProvider);
  }

  /**
   * Static path for resolved dependencies, which get() uses as well, so both routes apply the same
   * null check.
   */
  public static DiscoverRepository provideDiscoverRepository(ApplicationModule instance,
      ApiClient client, ShowRepository showRepository, EpisodeRepository episodeRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideDiscoverRepository(client, showRepository, episodeRepository));
  }
}
