/*
 * Supplies a UserRepository that ApplicationModule builds from an ApiClient and the
 * RadioAppConfig. get resolves the client provider, then the config provider, and passes both
 * through the static provideUserRepository. That method delegates to the module and rejects a null
 * result with NullPointerException.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<RadioAppConfig> configProvider;

  public ApplicationModule_ProvideUserRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<RadioAppConfig> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public UserRepository get() {
    // Nothing is cached here: each call resolves both providers again and asks the module for its
    // result anew.
    return provideUserRepository(module, clientProvider.get(), configProvider.get());
  }

  public static ApplicationModule_ProvideUserRepositoryFactory create(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<RadioAppConfig> configProvider) {
    return new ApplicationModule_ProvideUserRepositoryFactory(module, clientProvider, configProvider);
  }

  public static UserRepository provideUserRepository(ApplicationModule instance, ApiClient client,
      RadioAppConfig config) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(client, config));
  }
}
