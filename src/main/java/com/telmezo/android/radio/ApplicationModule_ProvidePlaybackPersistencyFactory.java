/*
 * Supplies a PlaybackPersistencyManager to the dependency graph by handing the module's
 * providePlaybackPersistency method an EventBus, a PlaybackManager and a PreferencesManager taken
 * from their providers. create() only stores the module and providers, so nothing is resolved
 * until get() runs. Each get() call resolves all three providers again and calls the module method
 * again. The static providePlaybackPersistency also serves callers that already hold the three
 * dependencies and want the same null check.
 */
package com.telmezo.android.radio;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.PlaybackPersistencyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlaybackPersistencyFactory
    implements Factory<PlaybackPersistencyManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  public ApplicationModule_ProvidePlaybackPersistencyFactory(
      ApplicationModule module,
      Provider<EventBus> busProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PlaybackPersistencyManager get() {
    // Providers are resolved in argument order (bus, then playback manager, then preferences) on
    // every call, with no caching here.
    return providePlaybackPersistency(
        module, busProvider.get(), playbackManagerProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvidePlaybackPersistencyFactory create(
      ApplicationModule module,
      Provider<EventBus> busProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvidePlaybackPersistencyFactory(
        module, busProvider, playbackManagerProvider, preferencesProvider);
  }

  public static PlaybackPersistencyManager providePlaybackPersistency(
      ApplicationModule instance,
      EventBus bus,
      PlaybackManager playbackManager,
      PreferencesManager preferencesManager) {
    // A null return from the module method throws NullPointerException here, so null never reaches
    // an injection site.
    return Preconditions.checkNotNullFromProvides(
        instance.providePlaybackPersistency(bus, playbackManager, preferencesManager));
  }
}
