/*
 * Produces a NotificationsRepository from an ApiClient and a DatabaseManager. Each is drawn from
 * its provider only when get() is called and then passed to ApplicationModule. Every returned
 * repository goes through a non-null check first.
 */
package com.telmezo.android.radio;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.notifications.NotificationsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideNotificationsRepositoryFactory implements Factory<NotificationsRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiClientProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;

  public ApplicationModule_ProvideNotificationsRepositoryFactory(ApplicationModule module, Provider<ApiClient> apiClientProvider, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  /**
   * Every call fetches both dependencies again and calls the module method again, so any reuse of
   * one repository has to come from the providers or from the module itself, not from this class.
   */
  @Override
  public NotificationsRepository get() {
    return provideNotificationsRepository(module, apiClientProvider.get(), databaseManagerProvider.get());
  }

  public static ApplicationModule_ProvideNotificationsRepositoryFactory create(ApplicationModule module, Provider<ApiClient> apiClientProvider, Provider<DatabaseManager> databaseManagerProvider) {
    return new ApplicationModule_ProvideNotificationsRepositoryFactory(module, apiClientProvider, databaseManagerProvider);
  }

  /**
   * Proxies {@link ApplicationModule#provideNotificationsRepository(ApiClient, DatabaseManager)}.
   */
  public static NotificationsRepository provideNotificationsRepository(ApplicationModule instance, ApiClient apiClient, DatabaseManager databaseManager) {
    // A null from the module ends in a NullPointerException instead of a null repository.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationsRepository(apiClient, databaseManager));
  }
}
