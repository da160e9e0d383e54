/*
 * Supplies AppWidgetsManager from ApplicationModule.provideAppWidgetsManager, which takes six
 * inputs: a Context, the event bus, the user manager, the played and offline episode repositories,
 * and an image loader. Each input has its own provider field; all six are resolved on every get()
 * and passed straight through, with nothing cached between calls.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.widget.AppWidgetsManager;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.offline.OfflineEpisodesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAppWidgetsManagerFactory implements Factory<AppWidgetsManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  /**
   * playsRepositoryProvider and offlineRepositoryProvider feed the module parameters
   * playedEpisodesRepository and offlineEpisodesRepository; the field names differ from the
   * parameter names.
   */
  private final Provider<PlayedEpisodesRepository> playsRepositoryProvider;

  private final Provider<OfflineEpisodesRepository> offlineRepositoryProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public ApplicationModule_ProvideAppWidgetsManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlayedEpisodesRepository> playsRepositoryProvider,
      Provider<OfflineEpisodesRepository> offlineRepositoryProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.playsRepositoryProvider = playsRepositoryProvider;
    this.offlineRepositoryProvider = offlineRepositoryProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public AppWidgetsManager get() {
    // Java evaluates the arguments left to right in the module's parameter order, so if one
    // provider throws, the later ones are not called and the module method never runs.
    return provideAppWidgetsManager(module, contextProvider.get(), busProvider.get(), userManagerProvider.get(), playsRepositoryProvider.get(), offlineRepositoryProvider.get(), imageLoaderProvider.get());
  }

  public static ApplicationModule_ProvideAppWidgetsManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlayedEpisodesRepository> playsRepositoryProvider,
      Provider<OfflineEpisodesRepository> offlineRepositoryProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    // create takes the same six providers in the same order as the constructor.
    return new ApplicationModule_ProvideAppWidgetsManagerFactory(module, contextProvider, busProvider, userManagerProvider, playsRepositoryProvider, offlineRepositoryProvider, imageLoaderProvider);
  }

  public static AppWidgetsManager provideAppWidgetsManager(ApplicationModule instance,
      Context context, EventBus bus, UserManager userManager,
      PlayedEpisodesRepository playedEpisodesRepository,
      OfflineEpisodesRepository offlineEpisodesRepository, ImageLoader imageLoader) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAppWidgetsManager(context, bus, userManager, playedEpisodesRepository, offlineEpisodesRepository, imageLoader));
  }
}
