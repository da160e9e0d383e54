/*
 * Supplies an AdsRepository by resolving an AdsClient from its provider on each get() and passing
 * it to ApplicationModule.provideAdsRepository, which must not return null.
 */
package com.telmezo.android.radio;

import com.telmezo.ads.AdsClient;
import com.telmezo.ads.AdsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAdsRepositoryFactory implements Factory<AdsRepository> {
  private final ApplicationModule module;

  private final Provider<AdsClient> adsProvider;

  public ApplicationModule_ProvideAdsRepositoryFactory(ApplicationModule module,
      Provider<AdsClient> adsProvider) {
    this.module = module;
    this.adsProvider = adsProvider;
  }

  @Override
  public AdsRepository get() {
    return provideAdsRepository(module, adsProvider.get());
  }

  /**
   * Only forwards to the constructor, so a null provider or module is not detected here; it
   * surfaces as a NullPointerException at the first get().
   */
  public static ApplicationModule_ProvideAdsRepositoryFactory create(ApplicationModule module,
      Provider<AdsClient> adsProvider) {
    return new ApplicationModule_ProvideAdsRepositoryFactory(module, adsProvider);
  }

  /**
   * Static, so callers that already hold an AdsClient can build the repository without a provider.
   */
  public static AdsRepository provideAdsRepository(ApplicationModule module, AdsClient ads) {
    return Preconditions.checkNotNull(module.provideAdsRepository(ads), "Cannot return null from a non-@Nullable @Provides method");
  }
}
