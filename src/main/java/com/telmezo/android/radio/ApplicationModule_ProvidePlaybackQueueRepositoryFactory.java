/*
 * Supplies a PlaybackQueueRepository built from a DatabaseManager. get pulls the database from its
 * provider at call time and hands it, with the stored ApplicationModule, to the static
 * providePlaybackQueueRepository, which builds the repository through the module and rejects a
 * null result.
 */
package com.telmezo.android.radio;

import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.repositories.PlaybackQueueRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationModule_ProvidePlaybackQueueRepositoryFactory implements Factory<PlaybackQueueRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseManager> databaseProvider;

  public ApplicationModule_ProvidePlaybackQueueRepositoryFactory(ApplicationModule module,
      Provider<DatabaseManager> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlaybackQueueRepository get() {
    // The provider is asked again on every call, so whether the same DatabaseManager comes back
    // each time depends on how that provider is bound.
    return providePlaybackQueueRepository(module, databaseProvider.get());
  }

  public static ApplicationModule_ProvidePlaybackQueueRepositoryFactory create(
      ApplicationModule module, Provider<DatabaseManager> databaseProvider) {
    return new ApplicationModule_ProvidePlaybackQueueRepositoryFactory(module, databaseProvider);
  }

  public static PlaybackQueueRepository providePlaybackQueueRepository(ApplicationModule instance,
      DatabaseManager database) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a caller of get never sees null.
    return Preconditions.checkNotNullFromProvides(instance.providePlaybackQueueRepository(database));
  }
}
