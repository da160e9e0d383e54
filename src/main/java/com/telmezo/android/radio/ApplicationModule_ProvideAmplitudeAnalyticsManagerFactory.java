/*
 * Supplies AmplitudeAnalyticsManager by delegating to
 * ApplicationModule.provideAmplitudeAnalyticsManager. The constructor and create only store the
 * module and three providers; nothing is resolved until get(), which pulls the event bus, app
 * config and user manager and passes them through the static helper. The factory keeps no instance
 * between calls, so every get() runs the module method again.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.amplitude.AmplitudeAnalyticsManager;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAmplitudeAnalyticsManagerFactory implements Factory<AmplitudeAnalyticsManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<RadioAppConfig> appConfigProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideAmplitudeAnalyticsManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<RadioAppConfig> appConfigProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.appConfigProvider = appConfigProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public AmplitudeAnalyticsManager get() {
    // Providers are read in parameter order, first the bus, then the config, then the user
    // manager; if any of them throws, the exception leaves get() before the module method runs.
    return provideAmplitudeAnalyticsManager(module, busProvider.get(), appConfigProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideAmplitudeAnalyticsManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<RadioAppConfig> appConfigProvider, Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideAmplitudeAnalyticsManagerFactory(module, busProvider, appConfigProvider, userManagerProvider);
  }

  public static AmplitudeAnalyticsManager provideAmplitudeAnalyticsManager(ApplicationModule instance,
      EventBus bus, RadioAppConfig appConfig, UserManager userManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get() never hands back null.
    return Preconditions.checkNotNullFromProvides(instance.provideAmplitudeAnalyticsManager(bus, appConfig, userManager));
  }
}
