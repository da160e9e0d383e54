/*
 * Supplies the default ApiClient to the dependency graph. The constructor and create() only store
 * the module and four providers. get() resolves the HTTP client, app config, locale service and
 * event bus, then passes them to the static provideApiClient, which delegates to NetworkModule.
 * Callers that already hold the dependencies can call the static method directly.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideApiClientFactory implements Factory<ApiClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<RadioAppConfig> appConfigProvider;

  private final Provider<LocaleService> localeProvider;

  private final Provider<EventBus> busProvider;

  public NetworkModule_ProvideApiClientFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<RadioAppConfig> appConfigProvider,
      Provider<LocaleService> localeProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.appConfigProvider = appConfigProvider;
    this.localeProvider = localeProvider;
    this.busProvider = busProvider;
  }

  @Override
  public ApiClient get() {
    // Each call asks every provider again; reuse of instances depends on their scoping, not on
    // this class.
    return provideApiClient(module, clientProvider.get(), appConfigProvider.get(), localeProvider.get(), busProvider.get());
  }

  public static NetworkModule_ProvideApiClientFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<RadioAppConfig> appConfigProvider,
      Provider<LocaleService> localeProvider, Provider<EventBus> busProvider) {
    return new NetworkModule_ProvideApiClientFactory(module, clientProvider, appConfigProvider, localeProvider, busProvider);
  }

  public static ApiClient provideApiClient(NetworkModule instance, OkHttpClient httpClient,
      RadioAppConfig appConfig, LocaleService localeService, EventBus bus) {
    // A null return from the module throws here instead of reaching consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideApiClient(httpClient, appConfig, localeService, bus));
  }
}
