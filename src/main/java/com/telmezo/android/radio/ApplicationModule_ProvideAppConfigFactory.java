/*
 * Builds RadioAppConfig on request by passing a Context and an AppEnvironment, each taken fresh
 * from its provider, to ApplicationModule.provideAppConfig. The static provideAppConfig helper can
 * be called without a factory instance when both arguments are already at hand.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.config.AppEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAppConfigFactory implements Factory<RadioAppConfig> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppEnvironment> environmentProvider;

  public ApplicationModule_ProvideAppConfigFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<AppEnvironment> environmentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public RadioAppConfig get() {
    // Context is read before environment, and nothing is cached, so two get() calls run the module
    // method twice.
    return provideAppConfig(module, contextProvider.get(), environmentProvider.get());
  }

  public static ApplicationModule_ProvideAppConfigFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<AppEnvironment> environmentProvider) {
    return new ApplicationModule_ProvideAppConfigFactory(module, contextProvider, environmentProvider);
  }

  public static RadioAppConfig provideAppConfig(ApplicationModule instance, Context context,
      AppEnvironment environment) {
    // A null from the module becomes a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideAppConfig(context, environment));
  }
}
