/*
 * Produces a ComposableEpisodePlayer from an event bus, an AudioCompositionBuilder and episode
 * storage, each resolved through a Provider and passed to
 * ApplicationModule.provideComposableEpisodePlayer. The builder and storage are the same two types
 * the exporter factory takes, so the player and the exporter draw on the same kinds of source.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePlayer;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeStorage;
import com.telmezo.audiocomposer.AudioCompositionBuilder;
import com.telmezo.data.bus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideComposableEpisodePlayerFactory implements Factory<ComposableEpisodePlayer> {
  private final ApplicationModule module;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AudioCompositionBuilder> builderProvider;

  private final Provider<ComposableEpisodeStorage> storageProvider;

  public ApplicationModule_ProvideComposableEpisodePlayerFactory(ApplicationModule module,
      Provider<EventBus> eventBusProvider, Provider<AudioCompositionBuilder> builderProvider,
      Provider<ComposableEpisodeStorage> storageProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.builderProvider = builderProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Resolves the three providers in the order bus, builder, storage on each call and caches
   * nothing itself.
   */
  @Override
  public ComposableEpisodePlayer get() {
    return provideComposableEpisodePlayer(module, eventBusProvider.get(), builderProvider.get(), storageProvider.get());
  }

  /**
   * Static form of the constructor, taking the same three providers.
   */
  public static ApplicationModule_ProvideComposableEpisodePlayerFactory create(
      ApplicationModule module, Provider<EventBus> eventBusProvider,
      Provider<AudioCompositionBuilder> builderProvider,
      Provider<ComposableEpisodeStorage> storageProvider) {
    return new ApplicationModule_ProvideComposableEpisodePlayerFactory(module, eventBusProvider, builderProvider, storageProvider);
  }

  public static ComposableEpisodePlayer provideComposableEpisodePlayer(ApplicationModule instance,
      EventBus eventBus, AudioCompositionBuilder builder, ComposableEpisodeStorage storage) {
    // Rejects a null result from the module method with an exception, keeping the binding
    // non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideComposableEpisodePlayer(eventBus, builder, storage));
  }
}
