/*
 * Serves the unqualified SharedPreferences. Each get() first takes a Context from contextProvider,
 * then asks the module to open the file by name. A null from the module is rejected with a
 * NullPointerException.
 */
package com.telmezo.android.radio;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  public ContextModule_ProvideSharedPreferencesFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The context is fetched again on every get(), and nothing is cached here.
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static ContextModule_ProvideSharedPreferencesFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * The static form lets a caller that already holds a module and a context skip building a
   * factory.
   */
  public static SharedPreferences provideSharedPreferences(ContextModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(context));
  }
}
