/*
 * Supplies a FlipperUtil from a LeakCanaryUtil, delegating to DebugModule rather than
 * ApplicationModule. get() resolves the single provider each time and passes the result through
 * the static provideFlipperUtil, which rejects a null from the module with a NullPointerException.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.flipper.FlipperUtil;
import com.telmezo.android.radio.leakcanary.LeakCanaryUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DebugModule_ProvideFlipperUtilFactory implements Factory<FlipperUtil> {
  /**
   * DebugModule instance whose provideFlipperUtil does the construction; a null here fails only
   * when get() or provideFlipperUtil calls it.
   */
  private final DebugModule module;

  private final Provider<LeakCanaryUtil> leakCanaryProvider;

  public DebugModule_ProvideFlipperUtilFactory(DebugModule module,
      Provider<LeakCanaryUtil> leakCanaryProvider) {
    this.module = module;
    this.leakCanaryProvider = leakCanaryProvider;
  }

  @Override
  public FlipperUtil get() {
    return provideFlipperUtil(module, leakCanaryProvider.get());
  }

  public static DebugModule_ProvideFlipperUtilFactory create(DebugModule module,
      Provider<LeakCanaryUtil> leakCanaryProvider) {
    return new DebugModule_ProvideFlipperUtilFactory(module, leakCanaryProvider);
  }

  public static FlipperUtil provideFlipperUtil(DebugModule module, LeakCanaryUtil leakCanary) {
    return Preconditions.checkNotNull(module.provideFlipperUtil(leakCanary), "Cannot return null from a non-@Nullable @Provides method");
  }
}
