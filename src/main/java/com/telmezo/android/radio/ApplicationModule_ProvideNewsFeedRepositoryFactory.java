/*
 * Supplies a NewsFeedRepository by calling the application module's provider method with an API
 * client, a show repository and an episode repository taken from injected providers. The factory
 * holds only the module and the three providers and caches nothing, so each get() resolves its
 * dependencies again and calls the module again.
 */
package com.telmezo.android.radio;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.NewsFeedRepository;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNewsFeedRepositoryFactory implements Factory<NewsFeedRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiProvider;

  private final Provider<ShowRepository> showRepositoryProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  public ApplicationModule_ProvideNewsFeedRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> apiProvider, Provider<ShowRepository> showRepositoryProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.showRepositoryProvider = showRepositoryProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
  }

  @Override
  public NewsFeedRepository get() {
    // The three providers are queried left to right before the module method runs, and a null
    // result is rejected with a NullPointerException carrying the message below instead of being
    // returned to the caller.
    return Preconditions.checkNotNull(
        module.provideNewsFeedRepository(apiProvider.get(), showRepositoryProvider.get(), episodeRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NewsFeedRepository> create(ApplicationModule module,
      Provider<ApiClient> apiProvider, Provider<ShowRepository> showRepositoryProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    return new ApplicationModule_ProvideNewsFeedRepositoryFactory(module, apiProvider, showRepositoryProvider, episodeRepositoryProvider);
  }
}
