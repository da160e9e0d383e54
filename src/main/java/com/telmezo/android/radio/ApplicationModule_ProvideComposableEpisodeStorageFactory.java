/*
 * Supplies ComposableEpisodeStorage by handing an Android Context and a PreferencesManager to
 * ApplicationModule.provideComposableEpisodeStorage. Storage of this type is a dependency of the
 * exporter, player, publisher and manager factories in this package.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeStorage;
import com.telmezo.data.managers.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideComposableEpisodeStorageFactory implements Factory<ComposableEpisodeStorage> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public ApplicationModule_ProvideComposableEpisodeStorageFactory(ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  /**
   * Fetches the Context and the preferences from their providers on each call. This factory holds
   * no storage instance, so sharing one storage across its users relies on scoping outside it.
   */
  @Override
  public ComposableEpisodeStorage get() {
    return provideComposableEpisodeStorage(module, contextProvider.get(), preferencesManagerProvider.get());
  }

  public static ApplicationModule_ProvideComposableEpisodeStorageFactory create(
      ApplicationModule module, Provider<Context> contextProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new ApplicationModule_ProvideComposableEpisodeStorageFactory(module, contextProvider, preferencesManagerProvider);
  }

  public static ComposableEpisodeStorage provideComposableEpisodeStorage(ApplicationModule instance,
      Context context, PreferencesManager preferencesManager) {
    // The null check turns a missing storage into an immediate failure here.
    return Preconditions.checkNotNullFromProvides(instance.provideComposableEpisodeStorage(context, preferencesManager));
  }
}
