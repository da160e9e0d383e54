/*
 * Supplies an FcmManager to Dagger by forwarding to ApplicationModule.provideFcmManager. The
 * constructor and create keep the module and three providers unresolved. Each get() obtains a
 * Context, EventBus and UserManager, in that order, and passes them with the module to the static
 * provideFcmManager, which refuses a null result.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideFcmManagerFactory
    implements Factory<FcmManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideFcmManagerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public FcmManager get() {
    // Providers are read left to right at call time, so a failing provider aborts before the
    // module is invoked. Every call reaches the module again because this class stores no result.
    return provideFcmManager(
        module, contextProvider.get(), busProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideFcmManagerFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideFcmManagerFactory(
        module, contextProvider, busProvider, userManagerProvider);
  }

  public static FcmManager provideFcmManager(
      ApplicationModule instance, Context context, EventBus bus, UserManager userManager) {
    // A null returned by the module surfaces here as a NullPointerException from
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(
        instance.provideFcmManager(context, bus, userManager));
  }
}
