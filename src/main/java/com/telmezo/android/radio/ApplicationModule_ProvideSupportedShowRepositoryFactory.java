/*
 * Supplies a SupportedShowsRepository that ApplicationModule builds from both an ApiClient and a
 * DatabaseManager. The factory keeps one provider for each and resolves neither until get runs.
 * get then takes the ApiClient first and the DatabaseManager second and calls the static
 * provideSupportedShowRepository, which forwards them to the module and rejects a null result.
 */
package com.telmezo.android.radio;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.supportersclub.SupportedShowsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideSupportedShowRepositoryFactory implements Factory<SupportedShowsRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ApplicationModule_ProvideSupportedShowRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> apiProvider, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public SupportedShowsRepository get() {
    // Both providers are queried again on each call and the module method runs again, so this
    // factory keeps no instance between calls.
    return provideSupportedShowRepository(module, apiProvider.get(), databaseManagerProvider.get());
  }

  public static ApplicationModule_ProvideSupportedShowRepositoryFactory create(
      ApplicationModule module, Provider<ApiClient> apiProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new ApplicationModule_ProvideSupportedShowRepositoryFactory(module, apiProvider, databaseManagerProvider);
  }

  public static SupportedShowsRepository provideSupportedShowRepository(ApplicationModule instance,
      ApiClient api, DatabaseManager databaseManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideSupportedShowRepository(api, databaseManager));
  }
}
