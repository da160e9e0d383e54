/*
 * Supplies an AppCheckRepository to Dagger through
 * ApplicationModule.provideFirebaseAppCheckRepository. Only a Context provider is needed: each
 * get() resolves it and passes the Context with the module to the static method, which throws on a
 * null result.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.data.repositories.AppCheckRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideFirebaseAppCheckRepositoryFactory
    implements Factory<AppCheckRepository> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideFirebaseAppCheckRepositoryFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppCheckRepository get() {
    // The Context provider is consulted on every call, and each call invokes the module method
    // again.
    return provideFirebaseAppCheckRepository(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideFirebaseAppCheckRepositoryFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideFirebaseAppCheckRepositoryFactory(
        module, contextProvider);
  }

  public static AppCheckRepository provideFirebaseAppCheckRepository(
      ApplicationModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null, so get()
    // never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseAppCheckRepository(context));
  }
}
