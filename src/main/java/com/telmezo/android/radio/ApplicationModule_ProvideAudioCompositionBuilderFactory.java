/*
 * Hands out AudioCompositionBuilder values from ApplicationModule.provideAudioCompositionBuilder,
 * which takes no inputs; the factory stores only the module, calls it again on every get(), and
 * keeps no builder.
 */
package com.telmezo.android.radio;

import com.telmezo.audiocomposer.AudioCompositionBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAudioCompositionBuilderFactory implements Factory<AudioCompositionBuilder> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAudioCompositionBuilderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AudioCompositionBuilder get() {
    return provideAudioCompositionBuilder(module);
  }

  public static ApplicationModule_ProvideAudioCompositionBuilderFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideAudioCompositionBuilderFactory(module);
  }

  public static AudioCompositionBuilder provideAudioCompositionBuilder(ApplicationModule instance) {
    // A null builder from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAudioCompositionBuilder());
  }
}
