/*
 * Builds a LocalNotificationsManager on demand by asking its two providers for a Context and an
 * EventBus and passing both to ApplicationModule.provideLocalNotificationsManager. Nothing is
 * resolved when the factory is constructed. Each get() call fetches values from the providers and
 * calls the module method again.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.notifications.LocalNotificationsManager;
import com.telmezo.data.bus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideLocalNotificationsManagerFactory implements Factory<LocalNotificationsManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;
  private final Provider<EventBus> busProvider;

  /**
   * Only stores the module and providers, because resolving them here would force a Context and an
   * EventBus to exist before anything asks for the manager.
   */
  public ApplicationModule_ProvideLocalNotificationsManagerFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public LocalNotificationsManager get() {
    return provideLocalNotificationsManager(module, contextProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvideLocalNotificationsManagerFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideLocalNotificationsManagerFactory(module, contextProvider, busProvider);
  }

  /**
   * Proxies {@link ApplicationModule#provideLocalNotificationsManager(Context, EventBus)}.
   */
  public static LocalNotificationsManager provideLocalNotificationsManager(ApplicationModule instance, Context context, EventBus bus) {
    // Throws a NullPointerException if the module method returns null, so callers of get() never
    // receive a null manager.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalNotificationsManager(context, bus));
  }
}
