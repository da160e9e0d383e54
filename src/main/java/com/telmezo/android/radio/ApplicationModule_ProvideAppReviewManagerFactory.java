/*
 * Creates AppReviewManager by calling ApplicationModule.provideAppReviewManager with an event bus,
 * a Context and a PreferencesManager drawn from three providers. The constructor and create only
 * store references; every get() resolves the providers again, and no result is cached.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.AppReviewManager;
import com.telmezo.data.managers.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAppReviewManagerFactory implements Factory<AppReviewManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  public ApplicationModule_ProvideAppReviewManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<Context> contextProvider,
      Provider<PreferencesManager> preferencesProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AppReviewManager get() {
    // The argument order of bus, context and preferences follows the module method's parameters;
    // the three types differ, so a swapped pair would not compile.
    return provideAppReviewManager(module, busProvider.get(), contextProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvideAppReviewManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<Context> contextProvider,
      Provider<PreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvideAppReviewManagerFactory(module, busProvider, contextProvider, preferencesProvider);
  }

  public static AppReviewManager provideAppReviewManager(ApplicationModule instance, EventBus bus,
      Context context, PreferencesManager preferencesManager) {
    // A null from the module raises a NullPointerException rather than being handed to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAppReviewManager(bus, context, preferencesManager));
  }
}
