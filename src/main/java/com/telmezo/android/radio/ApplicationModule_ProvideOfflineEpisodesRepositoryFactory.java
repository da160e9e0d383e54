/*
 * Supplies an OfflineEpisodesRepository that ApplicationModule builds from a single
 * DatabaseManager. The DatabaseManager is fetched from its provider on each get() call rather than
 * at construction.
 */
package com.telmezo.android.radio;

import com.telmezo.data.database.DatabaseManager;
import com.telmezo.offline.OfflineEpisodesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideOfflineEpisodesRepositoryFactory implements Factory<OfflineEpisodesRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ApplicationModule_ProvideOfflineEpisodesRepositoryFactory(ApplicationModule module, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  /**
   * Each call resolves the database manager and calls the module again, so two calls mean two
   * module invocations. Whether those return the same repository is up to the module.
   */
  @Override
  public OfflineEpisodesRepository get() {
    return provideOfflineEpisodesRepository(module, databaseManagerProvider.get());
  }

  public static ApplicationModule_ProvideOfflineEpisodesRepositoryFactory create(ApplicationModule module, Provider<DatabaseManager> databaseManagerProvider) {
    return new ApplicationModule_ProvideOfflineEpisodesRepositoryFactory(module, databaseManagerProvider);
  }

  /**
   * Proxies {@link ApplicationModule#provideOfflineEpisodesRepository(DatabaseManager)}.
   */
  public static OfflineEpisodesRepository provideOfflineEpisodesRepository(ApplicationModule instance, DatabaseManager databaseManager) {
    // A null repository from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideOfflineEpisodesRepository(databaseManager));
  }
}
