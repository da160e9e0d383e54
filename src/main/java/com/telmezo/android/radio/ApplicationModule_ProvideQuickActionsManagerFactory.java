/*
 * Supplies a QuickActionsManager built from an Android Context. get fetches the context from its
 * provider and passes it to the static provideQuickActionsManager, which asks the
 * ApplicationModule for the manager and rejects null.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.launch.QuickActionsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationModule_ProvideQuickActionsManagerFactory implements Factory<QuickActionsManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideQuickActionsManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public QuickActionsManager get() {
    // The context is fetched on every call, so this factory holds no Context of its own beyond the
    // provider.
    return provideQuickActionsManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideQuickActionsManagerFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideQuickActionsManagerFactory(module, contextProvider);
  }

  public static QuickActionsManager provideQuickActionsManager(ApplicationModule instance,
      Context context) {
    // A null returned by the module method is reported as a NullPointerException here rather than
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideQuickActionsManager(context));
  }
}
