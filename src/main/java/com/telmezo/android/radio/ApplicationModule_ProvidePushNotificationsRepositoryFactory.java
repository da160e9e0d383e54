/*
 * Creates a PushNotificationsRepository backed by an ApiClient and a DatabaseManager. get resolves
 * both providers, then calls the static providePushNotificationsRepository. That method has the
 * ApplicationModule build the repository and rejects a null result.
 */
package com.telmezo.android.radio;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.notifications.PushNotificationsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationModule_ProvidePushNotificationsRepositoryFactory implements Factory<PushNotificationsRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ApplicationModule_ProvidePushNotificationsRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> apiProvider, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public PushNotificationsRepository get() {
    // The API client is resolved before the database manager on each call, following argument
    // order; both lookups happen every time get runs.
    return providePushNotificationsRepository(module, apiProvider.get(), databaseManagerProvider.get());
  }

  public static ApplicationModule_ProvidePushNotificationsRepositoryFactory create(
      ApplicationModule module, Provider<ApiClient> apiProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    // Construction here is cheap because only references are stored; neither provider is touched.
    return new ApplicationModule_ProvidePushNotificationsRepositoryFactory(module, apiProvider, databaseManagerProvider);
  }

  public static PushNotificationsRepository providePushNotificationsRepository(
      ApplicationModule instance, ApiClient api, DatabaseManager databaseManager) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so the
    // repository handed out is never null.
    return Preconditions.checkNotNullFromProvides(instance.providePushNotificationsRepository(api, databaseManager));
  }
}
