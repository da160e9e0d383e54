/*
 * Supplies a PlaybackMediaSessionManager from a Context, an EventBus and a PlaybackManager. Each
 * is taken from a provider when get() runs and passed to
 * ApplicationModule.providePlaybackMediaSessionManager.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.playback.PlaybackMediaSessionManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvidePlaybackMediaSessionManagerFactory implements Factory<PlaybackMediaSessionManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;
  private final Provider<EventBus> busProvider;
  /**
   * The PlaybackManager comes through a provider, so constructing this factory does not build one.
   * When ApplicationModule_ProvidePlaybackManagerFactory backs this provider, get() triggers its
   * ten-dependency construction.
   */
  private final Provider<PlaybackManager> playbackManagerProvider;

  public ApplicationModule_ProvidePlaybackMediaSessionManagerFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider, Provider<PlaybackManager> playbackManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  /**
   * Context is fetched first and the playback manager last, so a failure while building the
   * playback manager happens after the context and bus have already been obtained.
   */
  @Override
  public PlaybackMediaSessionManager get() {
    return providePlaybackMediaSessionManager(module, contextProvider.get(), busProvider.get(), playbackManagerProvider.get());
  }

  public static ApplicationModule_ProvidePlaybackMediaSessionManagerFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider, Provider<PlaybackManager> playbackManagerProvider) {
    return new ApplicationModule_ProvidePlaybackMediaSessionManagerFactory(module, contextProvider, busProvider, playbackManagerProvider);
  }

  /**
   * Proxies
   * {@link ApplicationModule#providePlaybackMediaSessionManager(Context, EventBus, PlaybackManager)}.
   */
  public static PlaybackMediaSessionManager providePlaybackMediaSessionManager(ApplicationModule instance, Context context, EventBus bus, PlaybackManager playbackManager) {
    // A null from the module ends here as a NullPointerException, and the three inputs are passed
    // on unchecked.
    return Preconditions.checkNotNullFromProvides(instance.providePlaybackMediaSessionManager(context, bus, playbackManager));
  }
}
