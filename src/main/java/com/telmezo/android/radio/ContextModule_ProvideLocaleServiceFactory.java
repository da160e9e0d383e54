/*
 * Supplies a LocaleService that ContextModule builds from an Android Context, the EventBus and a
 * PreferencesManager. The factory holds one provider for each and resolves them only when get is
 * called, in the order context, bus, preferences. The values then go through the static
 * provideLocaleService, which delegates to the module and refuses a null result.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextModule_ProvideLocaleServiceFactory implements Factory<LocaleService> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  /**
   * Typed as PreferencesManager despite the name; it fills the module's preferencesManager
   * argument.
   */
  private final Provider<PreferencesManager> preferencesProvider;

  public ContextModule_ProvideLocaleServiceFactory(ContextModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<PreferencesManager> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LocaleService get() {
    return provideLocaleService(module, contextProvider.get(), busProvider.get(), preferencesProvider.get());
  }

  public static ContextModule_ProvideLocaleServiceFactory create(ContextModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<PreferencesManager> preferencesProvider) {
    return new ContextModule_ProvideLocaleServiceFactory(module, contextProvider, busProvider, preferencesProvider);
  }

  /**
   * Direct path for callers that already hold all three values. The non-null check is the only
   * step it adds.
   */
  public static LocaleService provideLocaleService(ContextModule instance, Context context,
      EventBus bus, PreferencesManager preferencesManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocaleService(context, bus, preferencesManager));
  }
}
