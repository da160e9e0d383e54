/*
 * Produces an OwnedShowsRepository from an ApiClient and a DatabaseManager via
 * ApplicationModule.provideOwnedShowRepository. Both dependencies are requested from their
 * providers only inside get(), with the ApiClient asked first.
 */
package com.telmezo.android.radio;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.repositories.OwnedShowsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideOwnedShowRepositoryFactory implements Factory<OwnedShowsRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;

  /**
   * Stores both providers without resolving them, so wiring this factory creates neither an API
   * client nor a database manager.
   */
  public ApplicationModule_ProvideOwnedShowRepositoryFactory(ApplicationModule module, Provider<ApiClient> apiProvider, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  /**
   * If the ApiClient provider throws, the DatabaseManager provider is never asked and no
   * repository is built.
   */
  @Override
  public OwnedShowsRepository get() {
    return provideOwnedShowRepository(module, apiProvider.get(), databaseManagerProvider.get());
  }

  public static ApplicationModule_ProvideOwnedShowRepositoryFactory create(ApplicationModule module, Provider<ApiClient> apiProvider, Provider<DatabaseManager> databaseManagerProvider) {
    return new ApplicationModule_ProvideOwnedShowRepositoryFactory(module, apiProvider, databaseManagerProvider);
  }

  /**
   * Proxies {@link ApplicationModule#provideOwnedShowRepository(ApiClient, DatabaseManager)}.
   */
  public static OwnedShowsRepository provideOwnedShowRepository(ApplicationModule instance, ApiClient api, DatabaseManager databaseManager) {
    // Lets a caller that already holds both dependencies build the repository without a factory. A
    // null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideOwnedShowRepository(api, databaseManager));
  }
}
