/*
 * Supplies a PlayAudioRouteTracker by passing an event bus, an analytics manager, a playback
 * manager and an audio route monitor, each read from its provider, to the application module's
 * provider method. create() and the constructor only store the module and providers, and all the
 * work happens in get(). That method repeats the lookups and the module call on every invocation
 * and keeps no instance of its own.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.firebase.FirebaseAnalyticsManager;
import com.telmezo.android.radio.firebase.PlayAudioRouteTracker;
import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.route.AudioRouteMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlayAudioRouteTrackerFactory implements Factory<PlayAudioRouteTracker> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<FirebaseAnalyticsManager> firebaseProvider;

  private final Provider<PlaybackManager> playbackProvider;

  private final Provider<AudioRouteMonitor> routeMonitorProvider;

  public ApplicationModule_ProvidePlayAudioRouteTrackerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<FirebaseAnalyticsManager> firebaseProvider,
      Provider<PlaybackManager> playbackProvider, Provider<AudioRouteMonitor> routeMonitorProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.firebaseProvider = firebaseProvider;
    this.playbackProvider = playbackProvider;
    this.routeMonitorProvider = routeMonitorProvider;
  }

  @Override
  public PlayAudioRouteTracker get() {
    // The bus, analytics, playback and route monitor providers are resolved in that order before
    // the module call, and a null tracker from the module makes checkNotNull throw rather than
    // return it.
    return Preconditions.checkNotNull(
        module.providePlayAudioRouteTracker(busProvider.get(), firebaseProvider.get(), playbackProvider.get(), routeMonitorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayAudioRouteTracker> create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<FirebaseAnalyticsManager> firebaseProvider,
      Provider<PlaybackManager> playbackProvider, Provider<AudioRouteMonitor> routeMonitorProvider) {
    return new ApplicationModule_ProvidePlayAudioRouteTrackerFactory(module, busProvider, firebaseProvider, playbackProvider, routeMonitorProvider);
  }
}
