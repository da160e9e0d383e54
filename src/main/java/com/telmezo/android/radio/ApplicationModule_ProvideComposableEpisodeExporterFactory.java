/*
 * Builds a ComposableEpisodeExporter for Dagger. It takes an AudioCompositionBuilder and a
 * ComposableEpisodeStorage from their providers and hands both to
 * ApplicationModule.provideComposableEpisodeExporter. The instance get() and the static
 * provideComposableEpisodeExporter run the same path, so callers that already hold both
 * dependencies can skip the Provider layer.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeExporter;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeStorage;
import com.telmezo.audiocomposer.AudioCompositionBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideComposableEpisodeExporterFactory implements Factory<ComposableEpisodeExporter> {
  private final ApplicationModule module;

  private final Provider<AudioCompositionBuilder> builderProvider;

  private final Provider<ComposableEpisodeStorage> storageProvider;

  public ApplicationModule_ProvideComposableEpisodeExporterFactory(ApplicationModule module,
      Provider<AudioCompositionBuilder> builderProvider,
      Provider<ComposableEpisodeStorage> storageProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Resolves both providers on every call, builder first, and keeps nothing. Whether the same
   * exporter comes back each time is therefore up to the module method or whatever wraps this
   * factory.
   */
  @Override
  public ComposableEpisodeExporter get() {
    return provideComposableEpisodeExporter(module, builderProvider.get(), storageProvider.get());
  }

  public static ApplicationModule_ProvideComposableEpisodeExporterFactory create(
      ApplicationModule module, Provider<AudioCompositionBuilder> builderProvider,
      Provider<ComposableEpisodeStorage> storageProvider) {
    return new ApplicationModule_ProvideComposableEpisodeExporterFactory(module, builderProvider, storageProvider);
  }

  public static ComposableEpisodeExporter provideComposableEpisodeExporter(
      ApplicationModule instance, AudioCompositionBuilder builder,
      ComposableEpisodeStorage storage) {
    // checkNotNullFromProvides turns a null from the module method into an exception here, so a
    // null exporter is never injected.
    return Preconditions.checkNotNullFromProvides(instance.provideComposableEpisodeExporter(builder, storage));
  }
}
