/*
 * Supplies a BookmarkedEpisodesRepository from an ApiClient and a DatabaseManager: get resolves
 * apiProvider and then databaseManagerProvider, and the static helper forwards both to the
 * ApplicationModule's provideBookmarkEpisodesRepository and null-checks its result.
 */
package com.telmezo.android.radio;

import com.telmezo.collections.bookmarks.BookmarkedEpisodesRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideBookmarkEpisodesRepositoryFactory implements Factory<BookmarkedEpisodesRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ApplicationModule_ProvideBookmarkEpisodesRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> apiProvider, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public BookmarkedEpisodesRepository get() {
    // Both dependencies are resolved anew on every call; this factory keeps no instance of its
    // own.
    return provideBookmarkEpisodesRepository(module, apiProvider.get(), databaseManagerProvider.get());
  }

  public static ApplicationModule_ProvideBookmarkEpisodesRepositoryFactory create(
      ApplicationModule module, Provider<ApiClient> apiProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new ApplicationModule_ProvideBookmarkEpisodesRepositoryFactory(module, apiProvider, databaseManagerProvider);
  }

  public static BookmarkedEpisodesRepository provideBookmarkEpisodesRepository(
      ApplicationModule instance, ApiClient api, DatabaseManager databaseManager) {
    // Throws NullPointerException when the module returns null, so get never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideBookmarkEpisodesRepository(api, databaseManager));
  }
}
