/*
 * Builds a ShowRepository from an ApiClient, a DatabaseManager and a UserManager. The three
 * dependencies stay behind providers until get runs. get resolves them in that order and passes
 * them to the static provideShowRepository. That method hands them to the ApplicationModule and
 * refuses a null result.
 */
package com.telmezo.android.radio;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationModule_ProvideShowRepositoryFactory implements Factory<ShowRepository> {
  // Module whose provideShowRepository receives the client, database manager and user manager in
  // that order.
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideShowRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ShowRepository get() {
    // All three providers are resolved on every call; if the database provider throws, the user
    // manager is never requested and no repository is built.
    return provideShowRepository(module, clientProvider.get(), databaseManagerProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideShowRepositoryFactory create(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseManagerProvider,
      Provider<UserManager> userManagerProvider) {
    // Forwards the providers to the constructor without resolving them, so the factory can exist
    // before its dependencies are ready.
    return new ApplicationModule_ProvideShowRepositoryFactory(module, clientProvider, databaseManagerProvider, userManagerProvider);
  }

  public static ShowRepository provideShowRepository(ApplicationModule instance,
      ApiClient client, DatabaseManager databaseManager, UserManager userManager) {
    // A caller holding the three dependencies can build the repository here directly; a null from
    // the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideShowRepository(client, databaseManager, userManager));
  }
}
