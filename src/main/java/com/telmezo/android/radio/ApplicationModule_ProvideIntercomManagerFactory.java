/*
 * Supplies an IntercomManager to Dagger by forwarding to ApplicationModule.provideIntercomManager.
 * The factory stores the module with providers for RadioAppConfig, EventBus and UserManager,
 * calling none of them until get(). Each get() resolves the three in that order and hands them to
 * the static provideIntercomManager, which calls the module and fails on null.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.intercom.IntercomManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideIntercomManagerFactory
    implements Factory<IntercomManager> {
  private final ApplicationModule module;

  private final Provider<RadioAppConfig> appConfigProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideIntercomManagerFactory(
      ApplicationModule module,
      Provider<RadioAppConfig> appConfigProvider,
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public IntercomManager get() {
    // The three providers run left to right before the module, so an exception from any of them
    // means the module method is never reached on that call.
    return provideIntercomManager(
        module, appConfigProvider.get(), busProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideIntercomManagerFactory create(
      ApplicationModule module,
      Provider<RadioAppConfig> appConfigProvider,
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideIntercomManagerFactory(
        module, appConfigProvider, busProvider, userManagerProvider);
  }

  public static IntercomManager provideIntercomManager(
      ApplicationModule instance,
      RadioAppConfig appConfig,
      EventBus bus,
      UserManager userManager) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get()
    // only ever returns a real manager.
    return Preconditions.checkNotNullFromProvides(
        instance.provideIntercomManager(appConfig, bus, userManager));
  }
}
