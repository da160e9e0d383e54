/*
 * Supplies an UnsplashRepository that ApplicationModule builds from an UnsplashApiClient and the
 * RadioAppConfig. The factory holds the module and the two providers. get resolves the client,
 * then the config, and passes both to the static provideUnsplashRepository, which forwards them to
 * the module and throws NullPointerException if the module returns null.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.unsplash.data.UnsplashApiClient;
import com.telmezo.android.radio.unsplash.data.UnsplashRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideUnsplashRepositoryFactory implements Factory<UnsplashRepository> {
  private final ApplicationModule module;

  private final Provider<UnsplashApiClient> apiClientProvider;

  private final Provider<RadioAppConfig> appConfigProvider;

  public ApplicationModule_ProvideUnsplashRepositoryFactory(ApplicationModule module,
      Provider<UnsplashApiClient> apiClientProvider, Provider<RadioAppConfig> appConfigProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public UnsplashRepository get() {
    return provideUnsplashRepository(module, apiClientProvider.get(), appConfigProvider.get());
  }

  /**
   * Same wiring as the constructor. The static provideUnsplashRepository below lets a caller skip
   * the providers entirely when it already holds both values.
   */
  public static ApplicationModule_ProvideUnsplashRepositoryFactory create(
      ApplicationModule module, Provider<UnsplashApiClient> apiClientProvider,
      Provider<RadioAppConfig> appConfigProvider) {
    return new ApplicationModule_ProvideUnsplashRepositoryFactory(module, apiClientProvider, appConfigProvider);
  }

  public static UnsplashRepository provideUnsplashRepository(ApplicationModule instance,
      UnsplashApiClient apiClient, RadioAppConfig appConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideUnsplashRepository(apiClient, appConfig));
  }
}
