/*
 * Serves the OkHttpClient that NetworkModule builds from a Context. Each get() takes a fresh
 * context from contextProvider and passes it to the module's provideHttpClient. A null result
 * throws a NullPointerException.
 */
package com.telmezo.android.radio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideHttpClientFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here, so each get() asks the module again.
    return provideHttpClient(module, contextProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideHttpClientFactory(module, contextProvider);
  }

  /**
   * The static form is for callers that already hold both the module and the context.
   */
  public static OkHttpClient provideHttpClient(NetworkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpClient(context));
  }
}
