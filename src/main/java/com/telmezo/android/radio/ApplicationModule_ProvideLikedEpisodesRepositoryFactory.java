/*
 * Supplies a LikedEpisodesRepository to Dagger by forwarding to
 * ApplicationModule.provideLikedEpisodesRepository. The factory stores the module and providers
 * for ApiClient and DatabaseManager, and each get() resolves both in that order. It passes them
 * through the static method, which rejects a null result.
 */
package com.telmezo.android.radio;

import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideLikedEpisodesRepositoryFactory
    implements Factory<LikedEpisodesRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ApplicationModule_ProvideLikedEpisodesRepositoryFactory(
      ApplicationModule module,
      Provider<ApiClient> apiProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public LikedEpisodesRepository get() {
    // The providers are asked on every call and the module method runs each time, since nothing is
    // cached here.
    return provideLikedEpisodesRepository(
        module, apiProvider.get(), databaseManagerProvider.get());
  }

  public static ApplicationModule_ProvideLikedEpisodesRepositoryFactory create(
      ApplicationModule module,
      Provider<ApiClient> apiProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new ApplicationModule_ProvideLikedEpisodesRepositoryFactory(
        module, apiProvider, databaseManagerProvider);
  }

  public static LikedEpisodesRepository provideLikedEpisodesRepository(
      ApplicationModule instance, ApiClient api, DatabaseManager databaseManager) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLikedEpisodesRepository(api, databaseManager));
  }
}
