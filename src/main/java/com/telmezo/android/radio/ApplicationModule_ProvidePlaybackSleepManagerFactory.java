/*
 * Builds a PlaybackSleepManager on demand from an EventBus and a PlaybackManager. Both
 * dependencies are held as providers and resolved only inside get. They are then passed with the
 * ApplicationModule to the static providePlaybackSleepManager, which delegates construction to the
 * module and null-checks what it returns.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.playback.PlaybackSleepManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationModule_ProvidePlaybackSleepManagerFactory implements Factory<PlaybackSleepManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  public ApplicationModule_ProvidePlaybackSleepManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<PlaybackManager> playbackManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  @Override
  public PlaybackSleepManager get() {
    // Java evaluates arguments left to right, so the bus is resolved before the playback manager
    // on each call; if the bus provider throws, the playback manager provider is never asked.
    return providePlaybackSleepManager(module, busProvider.get(), playbackManagerProvider.get());
  }

  public static ApplicationModule_ProvidePlaybackSleepManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    // Only wraps the arguments; no provider is invoked until get runs, so a provider that is not
    // yet ready is harmless here.
    return new ApplicationModule_ProvidePlaybackSleepManagerFactory(module, busProvider, playbackManagerProvider);
  }

  public static PlaybackSleepManager providePlaybackSleepManager(ApplicationModule instance,
      EventBus bus, PlaybackManager playbackManager) {
    // A null from the module method surfaces here as a NullPointerException instead of being
    // passed on to the object that asked for the sleep manager.
    return Preconditions.checkNotNullFromProvides(instance.providePlaybackSleepManager(bus, playbackManager));
  }
}
