/*
 * Yields the AppEnvironment from ApplicationModule.provideAppEnvironment, which takes no
 * arguments, so this factory holds only the module and needs no providers.
 */
package com.telmezo.android.radio;

import com.telmezo.data.config.AppEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAppEnvironmentFactory implements Factory<AppEnvironment> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAppEnvironmentFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AppEnvironment get() {
    return provideAppEnvironment(module);
  }

  public static ApplicationModule_ProvideAppEnvironmentFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAppEnvironmentFactory(module);
  }

  public static AppEnvironment provideAppEnvironment(ApplicationModule instance) {
    // A null return from the module fails here with a NullPointerException rather than reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAppEnvironment());
  }
}
