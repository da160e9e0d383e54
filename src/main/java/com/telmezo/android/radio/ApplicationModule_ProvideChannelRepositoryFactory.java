/*
 * Supplies a ChannelRepository built from an ApiClient, DatabaseManager, ShowRepository and
 * EpisodeRepository. The constructor and create() store the four providers without touching them.
 * Each get() resolves them in that order and passes the instances to the static
 * provideChannelRepository, which calls ApplicationModule.provideChannelRepository and rejects a
 * null result. The class keeps no instance of its own, so how often a new repository is made
 * depends on the module and on the providers it is given.
 */
package com.telmezo.android.radio;

import com.telmezo.channel.ChannelRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideChannelRepositoryFactory implements Factory<ChannelRepository> {
  private final ApplicationModule module;

  /**
   * Held unresolved; get() asks it for an ApiClient on every call rather than once at
   * construction.
   */
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<ShowRepository> showRepositoryProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  public ApplicationModule_ProvideChannelRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> apiClientProvider, Provider<DatabaseManager> databaseManagerProvider,
      Provider<ShowRepository> showRepositoryProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.showRepositoryProvider = showRepositoryProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
  }

  @Override
  public ChannelRepository get() {
    // Arguments are evaluated left to right, so an exception from the database provider stops the
    // show and episode providers from being called.
    return provideChannelRepository(module, apiClientProvider.get(), databaseManagerProvider.get(), showRepositoryProvider.get(), episodeRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideChannelRepositoryFactory create(
      ApplicationModule module, Provider<ApiClient> apiClientProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<ShowRepository> showRepositoryProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    return new ApplicationModule_ProvideChannelRepositoryFactory(module, apiClientProvider, databaseManagerProvider, showRepositoryProvider, episodeRepositoryProvider);
  }

  public static ChannelRepository provideChannelRepository(ApplicationModule module,
      ApiClient apiClient, DatabaseManager databaseManager, ShowRepository showRepository,
      EpisodeRepository episodeRepository) {
    return Preconditions.checkNotNull(module.provideChannelRepository(apiClient, databaseManager, showRepository, episodeRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
