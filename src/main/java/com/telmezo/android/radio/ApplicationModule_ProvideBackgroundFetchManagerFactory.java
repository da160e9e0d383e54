/*
 * Creates a BackgroundFetchManager from an Android Context, the event bus and the
 * PreferencesManager: get resolves the three providers in that order, and the static helper passes
 * them to the ApplicationModule method and rejects null.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.background.BackgroundFetchManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideBackgroundFetchManagerFactory implements Factory<BackgroundFetchManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  public ApplicationModule_ProvideBackgroundFetchManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<PreferencesManager> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BackgroundFetchManager get() {
    // Providers are consulted on every call and before construction, so a failure in the context
    // provider keeps the bus and preferences providers from being called.
    return provideBackgroundFetchManager(module, contextProvider.get(), busProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvideBackgroundFetchManagerFactory create(
      ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<PreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvideBackgroundFetchManagerFactory(module, contextProvider, busProvider, preferencesProvider);
  }

  public static BackgroundFetchManager provideBackgroundFetchManager(ApplicationModule instance,
      Context context, EventBus bus, PreferencesManager preferencesManager) {
    // A null result from the module raises NullPointerException. Callers may also invoke this
    // helper directly with values they already hold.
    return Preconditions.checkNotNullFromProvides(instance.provideBackgroundFetchManager(context, bus, preferencesManager));
  }
}
