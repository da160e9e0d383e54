/*
 * Supplies the SharedPreferences that ContextModule produces through its
 * provideEncryptedSharedPreferences method from an Android Context. get fetches the Context from
 * contextProvider and passes it, with the module, to the static method. That method forwards to
 * the module and throws NullPointerException on a null return.
 */
package com.telmezo.android.radio;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextModule_ProvideEncryptedSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  public ContextModule_ProvideEncryptedSharedPreferencesFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The declared type is plain SharedPreferences, so consumers see only that interface, whatever
    // the module builds.
    return provideEncryptedSharedPreferences(module, contextProvider.get());
  }

  public static ContextModule_ProvideEncryptedSharedPreferencesFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextModule_ProvideEncryptedSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideEncryptedSharedPreferences(ContextModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideEncryptedSharedPreferences(context));
  }
}
