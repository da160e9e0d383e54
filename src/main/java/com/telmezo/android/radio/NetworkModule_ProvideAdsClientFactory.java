/*
 * Builds an AdsClient for Dagger from a NetworkModule, an OkHttpClient and a RadioAppConfig. The
 * two dependencies arrive as providers held in fields. Each get() resolves both and passes them to
 * the static provideAdsClient, which calls the module and throws if the result is null.
 */
package com.telmezo.android.radio;

import com.telmezo.ads.AdsClient;
import com.telmezo.android.radio.config.RadioAppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideAdsClientFactory implements Factory<AdsClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<RadioAppConfig> appConfigProvider;

  public NetworkModule_ProvideAdsClientFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<RadioAppConfig> appConfigProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public AdsClient get() {
    // Both providers are queried on every call, so whether the client and config are shared
    // between AdsClient instances depends on how those providers are scoped.
    return provideAdsClient(module, clientProvider.get(), appConfigProvider.get());
  }

  public static NetworkModule_ProvideAdsClientFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<RadioAppConfig> appConfigProvider) {
    return new NetworkModule_ProvideAdsClientFactory(module, clientProvider, appConfigProvider);
  }

  public static AdsClient provideAdsClient(NetworkModule instance, OkHttpClient client,
      RadioAppConfig appConfig) {
    return Preconditions.checkNotNull(instance.provideAdsClient(client, appConfig),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
