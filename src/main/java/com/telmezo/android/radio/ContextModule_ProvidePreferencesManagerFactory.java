/*
 * Supplies a PreferencesManager to the dependency graph. The constructor and create() only store
 * the module and the three providers, so nothing is resolved until get() runs. get() pulls the
 * event bus and both SharedPreferences instances from their providers and passes them to the
 * static providePreferencesManager, which delegates to the module. Callers that already hold the
 * dependencies can call the static method directly.
 */
package com.telmezo.android.radio;

import android.content.SharedPreferences;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextModule_ProvidePreferencesManagerFactory implements Factory<PreferencesManager> {
  private final ContextModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<SharedPreferences> clearPreferencesProvider;

  private final Provider<SharedPreferences> encryptedPreferencesProvider;

  public ContextModule_ProvidePreferencesManagerFactory(ContextModule module,
      Provider<EventBus> busProvider, Provider<SharedPreferences> clearPreferencesProvider,
      Provider<SharedPreferences> encryptedPreferencesProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.clearPreferencesProvider = clearPreferencesProvider;
    this.encryptedPreferencesProvider = encryptedPreferencesProvider;
  }

  @Override
  public PreferencesManager get() {
    // Each call asks every provider again; whether that yields a fresh or shared instance depends
    // on each provider's scoping, not on this class.
    return providePreferencesManager(module, busProvider.get(), clearPreferencesProvider.get(), encryptedPreferencesProvider.get());
  }

  public static ContextModule_ProvidePreferencesManagerFactory create(ContextModule module,
      Provider<EventBus> busProvider, Provider<SharedPreferences> clearPreferencesProvider,
      Provider<SharedPreferences> encryptedPreferencesProvider) {
    return new ContextModule_ProvidePreferencesManagerFactory(module, busProvider, clearPreferencesProvider, encryptedPreferencesProvider);
  }

  public static PreferencesManager providePreferencesManager(ContextModule instance, EventBus bus,
      SharedPreferences clearPreferences, SharedPreferences encryptedPreferences) {
    // A null return from the module throws here instead of reaching consumers.
    return Preconditions.checkNotNullFromProvides(instance.providePreferencesManager(bus, clearPreferences, encryptedPreferences));
  }
}
