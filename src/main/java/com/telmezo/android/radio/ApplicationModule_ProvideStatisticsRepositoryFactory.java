/*
 * Supplies a StatisticsRepository by resolving an ApiClient and a RadioAppConfig on each get(). It
 * passes them to ApplicationModule.provideStatisticsRepository through the static
 * provideStatisticsRepository, which turns a null result into a NullPointerException.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.statistics.StatisticsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStatisticsRepositoryFactory implements Factory<StatisticsRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiClientProvider;

  /**
   * Both providers are held unresolved, so building this factory does not obtain an ApiClient or a
   * RadioAppConfig.
   */
  private final Provider<RadioAppConfig> appConfigProvider;

  public ApplicationModule_ProvideStatisticsRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> apiClientProvider, Provider<RadioAppConfig> appConfigProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public StatisticsRepository get() {
    return provideStatisticsRepository(module, apiClientProvider.get(), appConfigProvider.get());
  }

  public static ApplicationModule_ProvideStatisticsRepositoryFactory create(
      ApplicationModule module, Provider<ApiClient> apiClientProvider,
      Provider<RadioAppConfig> appConfigProvider) {
    // Adds nothing over the constructor; a null argument is not rejected here and fails only when
    // get() uses it.
    return new ApplicationModule_ProvideStatisticsRepositoryFactory(module, apiClientProvider, appConfigProvider);
  }

  public static StatisticsRepository provideStatisticsRepository(ApplicationModule module,
      ApiClient apiClient, RadioAppConfig appConfig) {
    return Preconditions.checkNotNull(module.provideStatisticsRepository(apiClient, appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
