/*
 * Supplies a FavoriteShowsManager to Dagger by forwarding to
 * ApplicationModule.provideFavoriteShowManager. The constructor and create store the module and
 * seven providers without resolving any of them. On each get(), the providers are queried for a
 * Context, EventBus, UserManager, FavoriteShowsRepository, ShowRepository, QueuesManager and
 * PreferencesManager. Those values go to the static provideFavoriteShowManager, which invokes the
 * module and turns a null result into an exception.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideFavoriteShowManagerFactory
    implements Factory<FavoriteShowsManager> {
  /**
   * Holds the instance whose provideFavoriteShowManager does the actual building; all calls share
   * it.
   */
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<FavoriteShowsRepository> favoriteShowsRepositoryProvider;

  private final Provider<ShowRepository> showRepositoryProvider;

  private final Provider<QueuesManager> queuesManagerProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  /**
   * Only stores references, so creating the factory triggers no provider and builds none of the
   * seven dependencies.
   */
  public ApplicationModule_ProvideFavoriteShowManagerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<FavoriteShowsRepository> favoriteShowsRepositoryProvider,
      Provider<ShowRepository> showRepositoryProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.favoriteShowsRepositoryProvider = favoriteShowsRepositoryProvider;
    this.showRepositoryProvider = showRepositoryProvider;
    this.queuesManagerProvider = queuesManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public FavoriteShowsManager get() {
    // The seven provider calls run left to right before the module method is entered. An exception
    // from any provider therefore stops the build before provideFavoriteShowManager is reached.
    // The argument order must match the static method's parameter order, because several
    // parameters could not be told apart by position alone if types were reordered.
    return provideFavoriteShowManager(
        module,
        contextProvider.get(),
        busProvider.get(),
        userManagerProvider.get(),
        favoriteShowsRepositoryProvider.get(),
        showRepositoryProvider.get(),
        queuesManagerProvider.get(),
        preferencesProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same arguments; it adds no checks or caching.
   */
  public static ApplicationModule_ProvideFavoriteShowManagerFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<FavoriteShowsRepository> favoriteShowsRepositoryProvider,
      Provider<ShowRepository> showRepositoryProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvideFavoriteShowManagerFactory(
        module,
        contextProvider,
        busProvider,
        userManagerProvider,
        favoriteShowsRepositoryProvider,
        showRepositoryProvider,
        queuesManagerProvider,
        preferencesProvider);
  }

  /**
   * Lets a caller that already holds resolved dependencies build the manager directly, bypassing
   * the providers.
   */
  public static FavoriteShowsManager provideFavoriteShowManager(
      ApplicationModule instance,
      Context context,
      EventBus bus,
      UserManager userManager,
      FavoriteShowsRepository favoriteShowsRepository,
      ShowRepository showRepository,
      QueuesManager queuesManager,
      PreferencesManager preferencesManager) {
    // A null from the module makes checkNotNullFromProvides throw NullPointerException, so get()
    // returns either a manager or an exception.
    return Preconditions.checkNotNullFromProvides(
        instance.provideFavoriteShowManager(
            context,
            bus,
            userManager,
            favoriteShowsRepository,
            showRepository,
            queuesManager,
            preferencesManager));
  }
}
