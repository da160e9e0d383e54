/*
 * Supplies a WaveformGenerator from ApplicationModule with no injected dependencies. get simply
 * calls the static provideWaveformGenerator, which asks the module and throws NullPointerException
 * if the module returns null.
 */
package com.telmezo.android.radio;

import com.telmezo.audiocomposer.WaveformGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideWaveformGeneratorFactory implements Factory<WaveformGenerator> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideWaveformGeneratorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public WaveformGenerator get() {
    // With no providers to resolve, the only per-call work is the module method itself, which runs
    // on every get.
    return provideWaveformGenerator(module);
  }

  public static ApplicationModule_ProvideWaveformGeneratorFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideWaveformGeneratorFactory(module);
  }

  public static WaveformGenerator provideWaveformGenerator(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideWaveformGenerator());
  }
}
