/*
 * Builds a ConsentManager from a PreferencesManager and a LocaleService. Both are taken from
 * Providers at get() time and passed to ApplicationModule.provideConsentManager, whose result is
 * checked for null.
 */
package com.telmezo.android.radio;

import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.ConsentManager;
import com.telmezo.data.managers.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideConsentManagerFactory implements Factory<ConsentManager> {
  private final ApplicationModule module;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<LocaleService> localeServiceProvider;

  public ApplicationModule_ProvideConsentManagerFactory(ApplicationModule module,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<LocaleService> localeServiceProvider) {
    this.module = module;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * Resolves the preferences before the locale service on each call, and if either provider
   * throws, provideConsentManager is never invoked.
   */
  @Override
  public ConsentManager get() {
    return provideConsentManager(module, preferencesManagerProvider.get(), localeServiceProvider.get());
  }

  /**
   * Equivalent to the constructor, offered as a static method so wiring code can create the
   * factory without naming its constructor.
   */
  public static ApplicationModule_ProvideConsentManagerFactory create(ApplicationModule module,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<LocaleService> localeServiceProvider) {
    return new ApplicationModule_ProvideConsentManagerFactory(module, preferencesManagerProvider, localeServiceProvider);
  }

  /**
   * Usable directly with resolved dependencies, and it still applies checkNotNullFromProvides, so
   * a null ConsentManager raises an exception.
   */
  public static ConsentManager provideConsentManager(ApplicationModule instance,
      PreferencesManager preferencesManager, LocaleService localeService) {
    return Preconditions.checkNotNullFromProvides(instance.provideConsentManager(preferencesManager, localeService));
  }
}
