/*
 * Supplies an ExploreRepository from an ApiClient, a ShowRepository and an EpisodeRepository,
 * delegating construction to ApplicationModule.provideExploreRepository. The providers are kept
 * unresolved until get(). Each call resolves all three in parameter order and routes them through
 * the static provideExploreRepository, so the module's result is null-checked before it is
 * returned.
 */
package com.telmezo.android.radio;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ExploreRepository;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideExploreRepositoryFactory implements Factory<ExploreRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiProvider;

  private final Provider<ShowRepository> showRepositoryProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  public ApplicationModule_ProvideExploreRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> apiProvider, Provider<ShowRepository> showRepositoryProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.showRepositoryProvider = showRepositoryProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
  }

  @Override
  public ExploreRepository get() {
    // No result is stored, so two calls run the module method twice; whether they yield the same
    // ExploreRepository depends on the module.
    return provideExploreRepository(module, apiProvider.get(), showRepositoryProvider.get(), episodeRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideExploreRepositoryFactory create(ApplicationModule module,
      Provider<ApiClient> apiProvider, Provider<ShowRepository> showRepositoryProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    return new ApplicationModule_ProvideExploreRepositoryFactory(module, apiProvider, showRepositoryProvider, episodeRepositoryProvider);
  }

  public static ExploreRepository provideExploreRepository(ApplicationModule module, ApiClient api,
      ShowRepository showRepository, EpisodeRepository episodeRepository) {
    // A null from the module is turned into a NullPointerException here, naming the broken
    // non-nullable provides contract.
    return Preconditions.checkNotNull(module.provideExploreRepository(api, showRepository, episodeRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
