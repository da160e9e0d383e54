/*
 * Supplies a StorageManager that ApplicationModule builds from an Android Context. A factory
 * instance holds the module and a Context provider, and get fetches the Context and hands both to
 * the static provideStorageManager. A caller that already has a Context can call that static
 * method directly.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.data.storage.StorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideStorageManagerFactory implements Factory<StorageManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideStorageManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageManager get() {
    return provideStorageManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideStorageManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideStorageManagerFactory(module, contextProvider);
  }

  public static StorageManager provideStorageManager(ApplicationModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null StorageManager.
    return Preconditions.checkNotNullFromProvides(instance.provideStorageManager(context));
  }
}
