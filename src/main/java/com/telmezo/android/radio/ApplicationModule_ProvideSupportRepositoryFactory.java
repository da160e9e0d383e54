/*
 * Supplies a SupportRepository that ApplicationModule creates from an ApiClient. get pulls the
 * client from apiClientProvider on every call and passes it through the static
 * provideSupportRepository, which delegates to the module.
 */
package com.telmezo.android.radio;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.repositories.SupportRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideSupportRepositoryFactory implements Factory<SupportRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiClientProvider;

  public ApplicationModule_ProvideSupportRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SupportRepository get() {
    return provideSupportRepository(module, apiClientProvider.get());
  }

  public static ApplicationModule_ProvideSupportRepositoryFactory create(ApplicationModule module,
      Provider<ApiClient> apiClientProvider) {
    return new ApplicationModule_ProvideSupportRepositoryFactory(module, apiClientProvider);
  }

  public static SupportRepository provideSupportRepository(ApplicationModule instance,
      ApiClient apiClient) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException here rather
    // than letting a null repository reach the components that depend on it.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportRepository(apiClient));
  }
}
