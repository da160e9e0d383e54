/*
 * Supplies a UserManager that ApplicationModule builds from seven dependencies: a UserRepository,
 * the EventBus, an ApiClient, SharedPreferences, a PreferencesManager, a QueuesManager and an
 * AppCheckRepository. The factory only stores the module and one provider per dependency. get
 * resolves them all in declaration order and passes them to the static provideUserManager, which
 * delegates to the module and throws NullPointerException if the module returns null.
 */
package com.telmezo.android.radio;

import android.content.SharedPreferences;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.repositories.AppCheckRepository;
import com.telmezo.data.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideUserManagerFactory implements Factory<UserManager> {
  private final ApplicationModule module;

  private final Provider<UserRepository> repositoryProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<ApiClient> apiProvider;

  /**
   * Supplies Android SharedPreferences directly, separately from preferencesManagerProvider below.
   * The module receives the preferences store and the manager as two distinct arguments.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<QueuesManager> queuesProvider;

  private final Provider<AppCheckRepository> appCheckProvider;

  public ApplicationModule_ProvideUserManagerFactory(ApplicationModule module,
      Provider<UserRepository> repositoryProvider, Provider<EventBus> busProvider,
      Provider<ApiClient> apiProvider, Provider<SharedPreferences> preferencesProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<QueuesManager> queuesProvider, Provider<AppCheckRepository> appCheckProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
    this.preferencesProvider = preferencesProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.queuesProvider = queuesProvider;
    this.appCheckProvider = appCheckProvider;
  }

  @Override
  public UserManager get() {
    // Left-to-right evaluation means the user repository is fetched first and the
    // AppCheckRepository last. A provider that throws aborts the call before the module runs, so
    // no UserManager is returned.
    return provideUserManager(module, repositoryProvider.get(), busProvider.get(), apiProvider.get(), preferencesProvider.get(), preferencesManagerProvider.get(), queuesProvider.get(), appCheckProvider.get());
  }

  public static ApplicationModule_ProvideUserManagerFactory create(ApplicationModule module,
      Provider<UserRepository> repositoryProvider, Provider<EventBus> busProvider,
      Provider<ApiClient> apiProvider, Provider<SharedPreferences> preferencesProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<QueuesManager> queuesProvider, Provider<AppCheckRepository> appCheckProvider) {
    return new ApplicationModule_ProvideUserManagerFactory(module, repositoryProvider, busProvider, apiProvider, preferencesProvider, preferencesManagerProvider, queuesProvider, appCheckProvider);
  }

  /**
   * Usable without providers when all seven values are already at hand. The null check still
   * applies to the module's result.
   */
  public static UserManager provideUserManager(ApplicationModule instance,
      UserRepository repository, EventBus bus, ApiClient apiClient,
      SharedPreferences preferences, PreferencesManager preferencesManager,
      QueuesManager queuesManager, AppCheckRepository appCheckRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserManager(repository, bus, apiClient, preferences, preferencesManager, queuesManager, appCheckRepository));
  }
}
