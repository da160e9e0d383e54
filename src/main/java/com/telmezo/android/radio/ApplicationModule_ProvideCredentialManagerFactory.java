/*
 * Provides the androidx CredentialManager by passing a Context from its Provider to
 * ApplicationModule.provideCredentialManager and rejecting a null result.
 */
package com.telmezo.android.radio;

import android.content.Context;

import androidx.credentials.CredentialManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideCredentialManagerFactory implements Factory<CredentialManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideCredentialManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Resolves the Context on each call. The factory stores only the module and the Context
   * provider, never a CredentialManager.
   */
  @Override
  public CredentialManager get() {
    return provideCredentialManager(module, contextProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static ApplicationModule_ProvideCredentialManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideCredentialManagerFactory(module, contextProvider);
  }

  public static CredentialManager provideCredentialManager(ApplicationModule instance,
      Context context) {
    // checkNotNullFromProvides throws when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCredentialManager(context));
  }
}
