/*
 * Assembles an AutoContentRepository from seven inputs: the favorite-shows, supported-shows,
 * episode, show and user-collections repositories, the ApiClient and the UserManager. create
 * stores the module and the seven providers without resolving them. get resolves each provider in
 * that order and forwards the values through the static helper to the ApplicationModule method.
 * The helper turns a null module result into a NullPointerException, so get never returns null.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.auto.AutoContentRepository;
import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.supportersclub.SupportedShowsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAutoContentRepositoryFactory implements Factory<AutoContentRepository> {
  private final ApplicationModule module;

  private final Provider<FavoriteShowsRepository> favoriteShowsRepositoryProvider;

  private final Provider<SupportedShowsRepository> supportedShowsRepositoryProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  private final Provider<ShowRepository> showRepositoryProvider;

  private final Provider<UserCollectionsRepository> userCollectionsRepositoryProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideAutoContentRepositoryFactory(ApplicationModule module,
      Provider<FavoriteShowsRepository> favoriteShowsRepositoryProvider,
      Provider<SupportedShowsRepository> supportedShowsRepositoryProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<ShowRepository> showRepositoryProvider,
      Provider<UserCollectionsRepository> userCollectionsRepositoryProvider,
      Provider<ApiClient> apiClientProvider, Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.favoriteShowsRepositoryProvider = favoriteShowsRepositoryProvider;
    this.supportedShowsRepositoryProvider = supportedShowsRepositoryProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
    this.showRepositoryProvider = showRepositoryProvider;
    this.userCollectionsRepositoryProvider = userCollectionsRepositoryProvider;
    this.apiClientProvider = apiClientProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public AutoContentRepository get() {
    // Every call resolves all seven providers before the module method runs. If one throws, for
    // example the fifth (user collections), the repository is not built and the ApiClient and
    // UserManager providers are never called.
    return provideAutoContentRepository(module, favoriteShowsRepositoryProvider.get(), supportedShowsRepositoryProvider.get(), episodeRepositoryProvider.get(), showRepositoryProvider.get(), userCollectionsRepositoryProvider.get(), apiClientProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideAutoContentRepositoryFactory create(
      ApplicationModule module,
      Provider<FavoriteShowsRepository> favoriteShowsRepositoryProvider,
      Provider<SupportedShowsRepository> supportedShowsRepositoryProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<ShowRepository> showRepositoryProvider,
      Provider<UserCollectionsRepository> userCollectionsRepositoryProvider,
      Provider<ApiClient> apiClientProvider, Provider<UserManager> userManagerProvider) {
    // Only records references. Every provider has a distinct type argument, so a misordered
    // argument fails to compile rather than wiring the wrong dependency.
    return new ApplicationModule_ProvideAutoContentRepositoryFactory(module, favoriteShowsRepositoryProvider, supportedShowsRepositoryProvider, episodeRepositoryProvider, showRepositoryProvider, userCollectionsRepositoryProvider, apiClientProvider, userManagerProvider);
  }

  public static AutoContentRepository provideAutoContentRepository(ApplicationModule instance,
      FavoriteShowsRepository favoriteShowsRepository,
      SupportedShowsRepository supportedShowsRepository,
      EpisodeRepository episodeRepository, ShowRepository showRepository,
      UserCollectionsRepository userCollectionsRepository, ApiClient apiClient,
      UserManager userManager) {
    // Throws NullPointerException on a null module result. When this helper is called directly,
    // the caller supplies all seven objects itself.
    return Preconditions.checkNotNullFromProvides(instance.provideAutoContentRepository(favoriteShowsRepository, supportedShowsRepository, episodeRepository, showRepository, userCollectionsRepository, apiClient, userManager));
  }
}
