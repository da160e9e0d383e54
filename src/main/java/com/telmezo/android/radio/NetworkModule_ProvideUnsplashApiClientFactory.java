/*
 * Dagger factory that builds an UnsplashApiClient through NetworkModule. It resolves the two
 * providers only when get() is called and passes their values, with the module, to the static
 * provideUnsplashApiClient, which is public so callers can use it without a factory instance.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.unsplash.data.UnsplashApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideUnsplashApiClientFactory implements Factory<UnsplashApiClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<RadioAppConfig> appConfigProvider;

  public NetworkModule_ProvideUnsplashApiClientFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<RadioAppConfig> appConfigProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public UnsplashApiClient get() {
    // Nothing is cached here: each call takes fresh values from both providers and asks the module
    // again.
    return provideUnsplashApiClient(module, clientProvider.get(), appConfigProvider.get());
  }

  public static NetworkModule_ProvideUnsplashApiClientFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<RadioAppConfig> appConfigProvider) {
    return new NetworkModule_ProvideUnsplashApiClientFactory(module, clientProvider, appConfigProvider);
  }

  public static UnsplashApiClient provideUnsplashApiClient(NetworkModule instance,
      OkHttpClient client, RadioAppConfig appConfig) {
    // If the module method returns null, this fails with an exception instead of injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideUnsplashApiClient(client, appConfig));
  }
}
