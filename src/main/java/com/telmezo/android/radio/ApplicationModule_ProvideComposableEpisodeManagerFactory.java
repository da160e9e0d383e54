/*
 * Supplies a ComposableEpisodeManager by resolving six dependencies and passing them to
 * ApplicationModule.provideComposableEpisodeManager: the event bus, episode storage, player,
 * waveform generator, publisher and analytics manager. The Provider fields stay unresolved until
 * get(), so creating this factory builds nothing. get() and the static
 * provideComposableEpisodeManager follow one path, and the static form serves callers that already
 * hold the dependencies.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.amplitude.AmplitudeAnalyticsManager;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePlayer;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePublisher;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeStorage;
import com.telmezo.audiocomposer.WaveformGenerator;
import com.telmezo.data.bus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideComposableEpisodeManagerFactory implements Factory<ComposableEpisodeManager> {
  private final ApplicationModule module;

  /**
   * Each Provider field is a deferred source. The constructor stores them without a null check, so
   * a null provider only shows up as a NullPointerException once get() calls it.
   */
  private final Provider<EventBus> eventBusProvider;

  private final Provider<ComposableEpisodeStorage> storageProvider;

  private final Provider<ComposableEpisodePlayer> playerProvider;

  private final Provider<WaveformGenerator> waveformGeneratorProvider;

  private final Provider<ComposableEpisodePublisher> publisherProvider;

  private final Provider<AmplitudeAnalyticsManager> analyticsManagerProvider;

  public ApplicationModule_ProvideComposableEpisodeManagerFactory(ApplicationModule module,
      Provider<EventBus> eventBusProvider, Provider<ComposableEpisodeStorage> storageProvider,
      Provider<ComposableEpisodePlayer> playerProvider,
      Provider<WaveformGenerator> waveformGeneratorProvider,
      Provider<ComposableEpisodePublisher> publisherProvider,
      Provider<AmplitudeAnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.storageProvider = storageProvider;
    this.playerProvider = playerProvider;
    this.waveformGeneratorProvider = waveformGeneratorProvider;
    this.publisherProvider = publisherProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Calls each provider's get() in parameter order on every invocation. If one of them throws, the
   * later ones are never resolved and the module method is not reached. The player and publisher
   * factories in this package also take a storage provider, so whether they share one storage with
   * this call depends on how those providers are scoped.
   */
  @Override
  public ComposableEpisodeManager get() {
    return provideComposableEpisodeManager(module, eventBusProvider.get(), storageProvider.get(), playerProvider.get(), waveformGeneratorProvider.get(), publisherProvider.get(), analyticsManagerProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same six providers.
   */
  public static ApplicationModule_ProvideComposableEpisodeManagerFactory create(
      ApplicationModule module, Provider<EventBus> eventBusProvider,
      Provider<ComposableEpisodeStorage> storageProvider,
      Provider<ComposableEpisodePlayer> playerProvider,
      Provider<WaveformGenerator> waveformGeneratorProvider,
      Provider<ComposableEpisodePublisher> publisherProvider,
      Provider<AmplitudeAnalyticsManager> analyticsManagerProvider) {
    return new ApplicationModule_ProvideComposableEpisodeManagerFactory(module, eventBusProvider, storageProvider, playerProvider, waveformGeneratorProvider, publisherProvider, analyticsManagerProvider);
  }

  public static ComposableEpisodeManager provideComposableEpisodeManager(ApplicationModule instance,
      EventBus eventBus, ComposableEpisodeStorage storage, ComposableEpisodePlayer player,
      WaveformGenerator waveformGenerator, ComposableEpisodePublisher publisher,
      AmplitudeAnalyticsManager analyticsManager) {
    // checkNotNullFromProvides throws if the module method returns null, so a
    // ComposableEpisodeManager injected through here is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideComposableEpisodeManager(eventBus, storage, player, waveformGenerator, publisher, analyticsManager));
  }
}
