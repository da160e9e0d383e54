/*
 * Supplies a FavoriteShowsRepository to Dagger by forwarding to
 * ApplicationModule.provideFavoriteShowRepository. Only the module and two providers are stored,
 * and each get() asks the ApiClient provider and then the DatabaseManager provider for a value. It
 * passes both through the static method, which fails on a null result.
 */
package com.telmezo.android.radio;

import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideFavoriteShowRepositoryFactory
    implements Factory<FavoriteShowsRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ApplicationModule_ProvideFavoriteShowRepositoryFactory(
      ApplicationModule module,
      Provider<ApiClient> apiProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public FavoriteShowsRepository get() {
    // Both providers are queried anew on every call, and the result is not kept, so the module
    // method runs once per get().
    return provideFavoriteShowRepository(
        module, apiProvider.get(), databaseManagerProvider.get());
  }

  public static ApplicationModule_ProvideFavoriteShowRepositoryFactory create(
      ApplicationModule module,
      Provider<ApiClient> apiProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new ApplicationModule_ProvideFavoriteShowRepositoryFactory(
        module, apiProvider, databaseManagerProvider);
  }

  public static FavoriteShowsRepository provideFavoriteShowRepository(
      ApplicationModule instance, ApiClient api, DatabaseManager databaseManager) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null instead of a
    // repository.
    return Preconditions.checkNotNullFromProvides(
        instance.provideFavoriteShowRepository(api, databaseManager));
  }
}
