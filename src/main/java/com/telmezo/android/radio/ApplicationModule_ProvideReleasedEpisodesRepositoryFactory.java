/*
 * Supplies a ReleasedEpisodesRepository backed by a DatabaseManager. get resolves the database
 * provider and passes the result, with the ApplicationModule, to the static
 * provideReleasedEpisodesRepository, which builds the repository through the module and
 * null-checks it.
 */
package com.telmezo.android.radio;

import com.telmezo.collections.releases.ReleasedEpisodesRepository;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationModule_ProvideReleasedEpisodesRepositoryFactory implements Factory<ReleasedEpisodesRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseManager> dbProvider;

  public ApplicationModule_ProvideReleasedEpisodesRepositoryFactory(ApplicationModule module,
      Provider<DatabaseManager> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ReleasedEpisodesRepository get() {
    // The DatabaseManager is looked up on each call rather than cached in this object.
    return provideReleasedEpisodesRepository(module, dbProvider.get());
  }

  public static ApplicationModule_ProvideReleasedEpisodesRepositoryFactory create(
      ApplicationModule module, Provider<DatabaseManager> dbProvider) {
    // Stores the arguments only; the database provider is not consulted until get.
    return new ApplicationModule_ProvideReleasedEpisodesRepositoryFactory(module, dbProvider);
  }

  public static ReleasedEpisodesRepository provideReleasedEpisodesRepository(
      ApplicationModule instance, DatabaseManager db) {
    // A null repository from the module is turned into a NullPointerException, so callers can rely
    // on a non-null result.
    return Preconditions.checkNotNullFromProvides(instance.provideReleasedEpisodesRepository(db));
  }
}
