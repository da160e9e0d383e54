/*
 * Provides AppStateManager by handing the event bus, read from its provider on each get(), to
 * ApplicationModule.provideAppStateManager; the bus is the only input. No result is kept between
 * calls.
 */
package com.telmezo.android.radio;

import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAppStateManagerFactory implements Factory<AppStateManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  public ApplicationModule_ProvideAppStateManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider) {
    this.module = module;
    this.busProvider = busProvider;
  }

  @Override
  public AppStateManager get() {
    return provideAppStateManager(module, busProvider.get());
  }

  public static ApplicationModule_ProvideAppStateManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideAppStateManagerFactory(module, busProvider);
  }

  public static AppStateManager provideAppStateManager(ApplicationModule instance, EventBus bus) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAppStateManager(bus));
  }
}
