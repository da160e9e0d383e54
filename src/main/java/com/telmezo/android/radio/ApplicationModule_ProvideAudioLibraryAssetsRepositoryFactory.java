/*
 * Produces an AudioLibraryAssetsRepository from an ApiClient and a DatabaseManager: get resolves
 * both providers, client first, and the static helper passes them to the ApplicationModule method
 * and null-checks its result.
 */
package com.telmezo.android.radio;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.repositories.AudioLibraryAssetsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAudioLibraryAssetsRepositoryFactory implements Factory<AudioLibraryAssetsRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DatabaseManager> databaseProvider;

  public ApplicationModule_ProvideAudioLibraryAssetsRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> apiClientProvider, Provider<DatabaseManager> databaseProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AudioLibraryAssetsRepository get() {
    // Both dependencies are fetched afresh on every call. Nothing is cached in this factory, so
    // repeated calls rebuild the repository unless the providers or the module share instances.
    return provideAudioLibraryAssetsRepository(module, apiClientProvider.get(), databaseProvider.get());
  }

  public static ApplicationModule_ProvideAudioLibraryAssetsRepositoryFactory create(
      ApplicationModule module, Provider<ApiClient> apiClientProvider,
      Provider<DatabaseManager> databaseProvider) {
    return new ApplicationModule_ProvideAudioLibraryAssetsRepositoryFactory(module, apiClientProvider, databaseProvider);
  }

  public static AudioLibraryAssetsRepository provideAudioLibraryAssetsRepository(
      ApplicationModule instance, ApiClient apiClient, DatabaseManager databaseManager) {
    // A null return from the module makes checkNotNullFromProvides throw NullPointerException
    // rather than leaking null into the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideAudioLibraryAssetsRepository(apiClient, databaseManager));
  }
}
