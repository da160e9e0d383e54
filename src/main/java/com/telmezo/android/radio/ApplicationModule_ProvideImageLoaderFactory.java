/*
 * Supplies an ImageLoader to Dagger by calling ApplicationModule.provideImageLoader, which takes
 * no dependencies, and throws if it returns null.
 */
package com.telmezo.android.radio;

import com.telmezo.imageloader.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideImageLoaderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader(module);
  }

  public static ApplicationModule_ProvideImageLoaderFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideImageLoaderFactory(module);
  }

  public static ImageLoader provideImageLoader(ApplicationModule instance) {
    // Each call invokes the module again, and a null result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideImageLoader());
  }
}
