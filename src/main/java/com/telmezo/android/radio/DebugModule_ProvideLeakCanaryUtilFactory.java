/*
 * Supplies a LeakCanaryUtil to Dagger by asking a DebugModule for it. get() goes through the
 * static provideLeakCanaryUtil, which throws a NullPointerException with a fixed message if the
 * module returns null.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.leakcanary.LeakCanaryUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DebugModule_ProvideLeakCanaryUtilFactory implements Factory<LeakCanaryUtil> {
  private final DebugModule module;

  public DebugModule_ProvideLeakCanaryUtilFactory(DebugModule module) {
    this.module = module;
  }

  @Override
  public LeakCanaryUtil get() {
    return provideLeakCanaryUtil(module);
  }

  public static DebugModule_ProvideLeakCanaryUtilFactory create(DebugModule module) {
    return new DebugModule_ProvideLeakCanaryUtilFactory(module);
  }

  public static LeakCanaryUtil provideLeakCanaryUtil(DebugModule instance) {
    return Preconditions.checkNotNull(instance.provideLeakCanaryUtil(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
