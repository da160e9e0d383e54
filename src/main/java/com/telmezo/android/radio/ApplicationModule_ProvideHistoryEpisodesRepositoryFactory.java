/*
 * Supplies a PlayedEpisodesRepository to Dagger by forwarding to
 * ApplicationModule.provideHistoryEpisodesRepository. The module and two providers are stored
 * untouched. Each get() resolves an ApiClient, then a DatabaseManager, and routes them through the
 * static method, which rejects a null result.
 */
package com.telmezo.android.radio;

import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideHistoryEpisodesRepositoryFactory
    implements Factory<PlayedEpisodesRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ApplicationModule_ProvideHistoryEpisodesRepositoryFactory(
      ApplicationModule module,
      Provider<ApiClient> apiProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public PlayedEpisodesRepository get() {
    // Both providers are queried on each call, and nothing is cached here, so each call runs the
    // module method once.
    return provideHistoryEpisodesRepository(
        module, apiProvider.get(), databaseManagerProvider.get());
  }

  public static ApplicationModule_ProvideHistoryEpisodesRepositoryFactory create(
      ApplicationModule module,
      Provider<ApiClient> apiProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new ApplicationModule_ProvideHistoryEpisodesRepositoryFactory(
        module, apiProvider, databaseManagerProvider);
  }

  public static PlayedEpisodesRepository provideHistoryEpisodesRepository(
      ApplicationModule instance, ApiClient api, DatabaseManager databaseManager) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException rather than
    // passing null on.
    return Preconditions.checkNotNullFromProvides(
        instance.provideHistoryEpisodesRepository(api, databaseManager));
  }
}
