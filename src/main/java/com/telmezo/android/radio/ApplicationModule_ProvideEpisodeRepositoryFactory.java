/*
 * Supplies an EpisodeRepository to Dagger by forwarding to
 * ApplicationModule.provideEpisodeRepository. The constructor and create only store the module and
 * four providers, and nothing is resolved until get() runs. Each get() pulls an ApiClient,
 * DatabaseManager, UserManager and ShowRepository from their providers, in that order. It then
 * hands them to the static provideEpisodeRepository, which calls the module and rejects a null
 * result.
 */
package com.telmezo.android.radio;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideEpisodeRepositoryFactory
    implements Factory<EpisodeRepository> {
  /**
   * Every get() call goes through this same module instance, and the final field is never
   * reassigned.
   */
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<DatabaseManager> databaseProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ShowRepository> showRepositoryProvider;

  public ApplicationModule_ProvideEpisodeRepositoryFactory(
      ApplicationModule module,
      Provider<ApiClient> clientProvider,
      Provider<DatabaseManager> databaseProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ShowRepository> showRepositoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.userManagerProvider = userManagerProvider;
    this.showRepositoryProvider = showRepositoryProvider;
  }

  @Override
  public EpisodeRepository get() {
    // Arguments are evaluated left to right, so the four providers are queried in parameter order
    // before the module runs. No result is kept here, so each call runs the module method again.
    return provideEpisodeRepository(
        module,
        clientProvider.get(),
        databaseProvider.get(),
        userManagerProvider.get(),
        showRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideEpisodeRepositoryFactory create(
      ApplicationModule module,
      Provider<ApiClient> clientProvider,
      Provider<DatabaseManager> databaseProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ShowRepository> showRepositoryProvider) {
    return new ApplicationModule_ProvideEpisodeRepositoryFactory(
        module, clientProvider, databaseProvider, userManagerProvider, showRepositoryProvider);
  }

  public static EpisodeRepository provideEpisodeRepository(
      ApplicationModule instance,
      ApiClient client,
      DatabaseManager databaseManager,
      UserManager userManager,
      ShowRepository showRepository) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // caller of get() never receives a null repository.
    return Preconditions.checkNotNullFromProvides(
        instance.provideEpisodeRepository(client, databaseManager, userManager, showRepository));
  }
}
