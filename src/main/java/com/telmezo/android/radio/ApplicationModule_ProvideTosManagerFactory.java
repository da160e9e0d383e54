/*
 * Supplies a TosManager from an EventBus and a UserManager: get() resolves both providers in that
 * order each time and hands them to ApplicationModule.provideTosManager via the static
 * provideTosManager, which rejects a null result with a NullPointerException.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.tos.TosManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTosManagerFactory implements Factory<TosManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideTosManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public TosManager get() {
    // No instance is kept between calls, so every get() reaches the module again with its
    // dependencies resolved again.
    return provideTosManager(module, busProvider.get(), userManagerProvider.get());
  }

  /**
   * Only calls the constructor; the providers are stored, not checked.
   */
  public static ApplicationModule_ProvideTosManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideTosManagerFactory(module, busProvider, userManagerProvider);
  }

  public static TosManager provideTosManager(ApplicationModule module, EventBus bus,
      UserManager userManager) {
    return Preconditions.checkNotNull(module.provideTosManager(bus, userManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
