/*
 * Supplies an AudioLibraryAssetUrlRequestBuilder on demand: get pulls an ApiClient from its
 * provider and passes it through the static helper to the ApplicationModule method of the same
 * name, failing fast if that method returns null.
 */
package com.telmezo.android.radio;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.network.AudioLibraryAssetUrlRequestBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAudioLibraryAssetUrlRequestBuilderFactory implements Factory<AudioLibraryAssetUrlRequestBuilder> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiClientProvider;

  public ApplicationModule_ProvideAudioLibraryAssetUrlRequestBuilderFactory(
      ApplicationModule module, Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public AudioLibraryAssetUrlRequestBuilder get() {
    // The client is resolved anew on every call, so any caching lies in apiClientProvider or the
    // module, not in this factory.
    return provideAudioLibraryAssetUrlRequestBuilder(module, apiClientProvider.get());
  }

  public static ApplicationModule_ProvideAudioLibraryAssetUrlRequestBuilderFactory create(
      ApplicationModule module, Provider<ApiClient> apiClientProvider) {
    return new ApplicationModule_ProvideAudioLibraryAssetUrlRequestBuilderFactory(module, apiClientProvider);
  }

  public static AudioLibraryAssetUrlRequestBuilder provideAudioLibraryAssetUrlRequestBuilder(
      ApplicationModule instance, ApiClient apiClient) {
    // checkNotNullFromProvides throws NullPointerException on a null result, so callers of get
    // never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideAudioLibraryAssetUrlRequestBuilder(apiClient));
  }
}
