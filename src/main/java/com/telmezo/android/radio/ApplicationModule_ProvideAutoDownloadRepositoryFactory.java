/*
 * Supplies an AutoDownloadRepository built by the ApplicationModule from a DatabaseManager, which
 * get resolves from dbProvider on each call before delegating.
 */
package com.telmezo.android.radio;

import com.telmezo.autodownload.AutoDownloadRepository;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAutoDownloadRepositoryFactory implements Factory<AutoDownloadRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseManager> dbProvider;

  public ApplicationModule_ProvideAutoDownloadRepositoryFactory(ApplicationModule module,
      Provider<DatabaseManager> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public AutoDownloadRepository get() {
    // Nothing is cached here, so repeated calls build through the module again and any sharing
    // depends on dbProvider and the module.
    return provideAutoDownloadRepository(module, dbProvider.get());
  }

  public static ApplicationModule_ProvideAutoDownloadRepositoryFactory create(
      ApplicationModule module, Provider<DatabaseManager> dbProvider) {
    return new ApplicationModule_ProvideAutoDownloadRepositoryFactory(module, dbProvider);
  }

  public static AutoDownloadRepository provideAutoDownloadRepository(ApplicationModule instance,
      DatabaseManager databaseManager) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAutoDownloadRepository(databaseManager));
  }
}
