/*
 * Supplies a FirebaseAnalyticsManager to Dagger by forwarding to
 * ApplicationModule.provideFirebaseEventsManager. The factory holds the module plus six providers
 * and resolves none of them at construction. On get(), they are asked, in order, for a Context,
 * EventBus, RadioAppConfig, UserManager, PlaybackManager and AudioRouteMonitor. Those values go
 * through the static provideFirebaseEventsManager, which calls the module and throws if it returns
 * null.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.route.AudioRouteMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideFirebaseEventsManagerFactory
    implements Factory<FirebaseAnalyticsManager> {
  /**
   * Shared by all get() calls; the final field is set once by the constructor.
   */
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<RadioAppConfig> appConfigProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  private final Provider<AudioRouteMonitor> routeMonitorProvider;

  /**
   * Construction is passive: the six providers are stored but none is called, so a provider that
   * fails only fails later, inside get().
   */
  public ApplicationModule_ProvideFirebaseEventsManagerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<RadioAppConfig> appConfigProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<AudioRouteMonitor> routeMonitorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.appConfigProvider = appConfigProvider;
    this.userManagerProvider = userManagerProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.routeMonitorProvider = routeMonitorProvider;
  }

  @Override
  public FirebaseAnalyticsManager get() {
    // Argument evaluation is left to right, so a PlaybackManager is requested before an
    // AudioRouteMonitor, and all six are resolved before the module runs. An exception from any
    // provider prevents the module method from being called at all.
    return provideFirebaseEventsManager(
        module,
        contextProvider.get(),
        busProvider.get(),
        appConfigProvider.get(),
        userManagerProvider.get(),
        playbackManagerProvider.get(),
        routeMonitorProvider.get());
  }

  public static ApplicationModule_ProvideFirebaseEventsManagerFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<RadioAppConfig> appConfigProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<AudioRouteMonitor> routeMonitorProvider) {
    // Same as the constructor; exists so callers can build the factory through a static method.
    return new ApplicationModule_ProvideFirebaseEventsManagerFactory(
        module,
        contextProvider,
        busProvider,
        appConfigProvider,
        userManagerProvider,
        playbackManagerProvider,
        routeMonitorProvider);
  }

  /**
   * Accepts already resolved values, so it can build the analytics manager without any providers.
   */
  public static FirebaseAnalyticsManager provideFirebaseEventsManager(
      ApplicationModule instance,
      Context context,
      EventBus bus,
      RadioAppConfig appConfig,
      UserManager userManager,
      PlaybackManager playbackManager,
      AudioRouteMonitor routeMonitor) {
    // checkNotNullFromProvides converts a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        instance.provideFirebaseEventsManager(
            context, bus, appConfig, userManager, playbackManager, routeMonitor));
  }
}
