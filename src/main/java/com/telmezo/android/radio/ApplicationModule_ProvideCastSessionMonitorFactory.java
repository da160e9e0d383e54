/*
 * Creates a CastSessionMonitor from an Android Context and the event bus: get resolves both
 * providers and passes them through the static helper to the ApplicationModule method, which must
 * not return null.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.cast.CastSessionMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideCastSessionMonitorFactory implements Factory<CastSessionMonitor> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  public ApplicationModule_ProvideCastSessionMonitorFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public CastSessionMonitor get() {
    // Context is resolved before the bus on each call, and nothing is cached here.
    return provideCastSessionMonitor(module, contextProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvideCastSessionMonitorFactory create(
      ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideCastSessionMonitorFactory(module, contextProvider, busProvider);
  }

  public static CastSessionMonitor provideCastSessionMonitor(ApplicationModule instance,
      Context context, EventBus bus) {
    // Throws NullPointerException on a null module result.
    return Preconditions.checkNotNullFromProvides(instance.provideCastSessionMonitor(context, bus));
  }
}
