/*
 * Creates an AudioRouteMonitor from an Android Context, the event bus and a CastSessionMonitor.
 * get resolves all three providers and passes them through the static helper to the
 * ApplicationModule method, whose result must be non-null.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.cast.CastSessionMonitor;
import com.telmezo.playback.route.AudioRouteMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAudioRouteMonitorFactory implements Factory<AudioRouteMonitor> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  /**
   * Holds the type that ApplicationModule_ProvideCastSessionMonitorFactory yields from a Context
   * and the bus.
   */
  private final Provider<CastSessionMonitor> monitorProvider;

  public ApplicationModule_ProvideAudioRouteMonitorFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<CastSessionMonitor> monitorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.monitorProvider = monitorProvider;
  }

  @Override
  public AudioRouteMonitor get() {
    // Context, bus and cast monitor are resolved in that order on every call, before the module
    // method runs, so a failure in any provider aborts construction.
    return provideAudioRouteMonitor(module, contextProvider.get(), busProvider.get(), monitorProvider.get());
  }

  public static ApplicationModule_ProvideAudioRouteMonitorFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<CastSessionMonitor> monitorProvider) {
    return new ApplicationModule_ProvideAudioRouteMonitorFactory(module, contextProvider, busProvider, monitorProvider);
  }

  public static AudioRouteMonitor provideAudioRouteMonitor(ApplicationModule instance,
      Context context, EventBus bus, CastSessionMonitor castSessionMonitor) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAudioRouteMonitor(context, bus, castSessionMonitor));
  }
}
