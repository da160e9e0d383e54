/*
 * Supplies a ShowSortingRepository that ApplicationModule builds from a DatabaseManager. The
 * constructor or create pairs a module with a database provider. Each get call pulls a
 * DatabaseManager from that provider and passes it to the static provideShowSortingRepository,
 * which delegates to the module and rejects a null result.
 */
package com.telmezo.android.radio;

import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.repositories.ShowSortingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideShowSortingRepositoryFactory implements Factory<ShowSortingRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseManager> dbProvider;

  public ApplicationModule_ProvideShowSortingRepositoryFactory(ApplicationModule module,
      Provider<DatabaseManager> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ShowSortingRepository get() {
    // Nothing is stored between calls: every call asks dbProvider again and runs the module method
    // again.
    return provideShowSortingRepository(module, dbProvider.get());
  }

  public static ApplicationModule_ProvideShowSortingRepositoryFactory create(ApplicationModule module,
      Provider<DatabaseManager> dbProvider) {
    return new ApplicationModule_ProvideShowSortingRepositoryFactory(module, dbProvider);
  }

  public static ShowSortingRepository provideShowSortingRepository(ApplicationModule instance,
      DatabaseManager db) {
    return Preconditions.checkNotNullFromProvides(instance.provideShowSortingRepository(db));
  }
}
