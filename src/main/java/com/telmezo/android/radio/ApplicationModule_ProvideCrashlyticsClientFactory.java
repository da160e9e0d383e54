/*
 * Supplies the FirebaseCrashlyticsClient by resolving an event bus, a UserManager and the
 * RadioAppConfig and passing them to ApplicationModule.provideCrashlyticsClient. The UserManager
 * type also feeds the publisher and episode messages factories here, and RadioAppConfig also feeds
 * the download manager factory.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.firebase.crashlytics.FirebaseCrashlyticsClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideCrashlyticsClientFactory implements Factory<FirebaseCrashlyticsClient> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<RadioAppConfig> appConfigProvider;

  public ApplicationModule_ProvideCrashlyticsClientFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<RadioAppConfig> appConfigProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Calls the module method anew every time it is invoked, resolving the bus, the user manager and
   * the config in that order.
   */
  @Override
  public FirebaseCrashlyticsClient get() {
    return provideCrashlyticsClient(module, busProvider.get(), userManagerProvider.get(), appConfigProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static ApplicationModule_ProvideCrashlyticsClientFactory create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<RadioAppConfig> appConfigProvider) {
    return new ApplicationModule_ProvideCrashlyticsClientFactory(module, busProvider, userManagerProvider, appConfigProvider);
  }

  public static FirebaseCrashlyticsClient provideCrashlyticsClient(ApplicationModule instance,
      EventBus bus, UserManager userManager, RadioAppConfig appConfig) {
    // A null client from the module method causes an exception here rather than a null injection.
    return Preconditions.checkNotNullFromProvides(instance.provideCrashlyticsClient(bus, userManager, appConfig));
  }
}
