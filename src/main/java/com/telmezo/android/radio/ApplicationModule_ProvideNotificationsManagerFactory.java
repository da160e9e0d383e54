/*
 * Supplies a NotificationsManager by gathering six collaborators from providers and passing them
 * to ApplicationModule.provideNotificationsManager. The six are the event bus, the notifications
 * repository, the user manager, the queues manager, preferences and the favourite shows
 * repository. The factory keeps the module and providers but touches neither until get() runs, so
 * constructing it does no work. Each get() resolves every provider once, in parameter order, and
 * returns whatever the module builds, with null rejected.
 */
package com.telmezo.android.radio;

import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.notifications.NotificationsRepository;
import com.telmezo.data.queues.QueuesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideNotificationsManagerFactory implements Factory<NotificationsManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;
  /**
   * The repository here is of the type ApplicationModule_ProvideNotificationsRepositoryFactory
   * supplies, so when the graph wires that factory in, resolving it also reaches the API client
   * and database manager providers.
   */
  private final Provider<NotificationsRepository> repositoryProvider;
  private final Provider<UserManager> userManagerProvider;
  private final Provider<QueuesManager> queuesProvider;
  private final Provider<PreferencesManager> preferencesProvider;
  private final Provider<FavoriteShowsRepository> favoritesRepositoryProvider;

  public ApplicationModule_ProvideNotificationsManagerFactory(ApplicationModule module, Provider<EventBus> busProvider, Provider<NotificationsRepository> repositoryProvider, Provider<UserManager> userManagerProvider, Provider<QueuesManager> queuesProvider, Provider<PreferencesManager> preferencesProvider, Provider<FavoriteShowsRepository> favoritesRepositoryProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.repositoryProvider = repositoryProvider;
    this.userManagerProvider = userManagerProvider;
    this.queuesProvider = queuesProvider;
    this.preferencesProvider = preferencesProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
  }

  /**
   * Arguments are evaluated left to right, so the bus is fetched first and the favourites
   * repository last. If any provider throws, the providers after it are not asked and the module
   * method is not called.
   */
  @Override
  public NotificationsManager get() {
    return provideNotificationsManager(module, busProvider.get(), repositoryProvider.get(), userManagerProvider.get(), queuesProvider.get(), preferencesProvider.get(), favoritesRepositoryProvider.get());
  }

  /**
   * Takes the same seven arguments in the same order as the constructor and adds no checks, so a
   * null provider only shows up as an exception when get() runs.
   */
  public static ApplicationModule_ProvideNotificationsManagerFactory create(ApplicationModule module, Provider<EventBus> busProvider, Provider<NotificationsRepository> repositoryProvider, Provider<UserManager> userManagerProvider, Provider<QueuesManager> queuesProvider, Provider<PreferencesManager> preferencesProvider, Provider<FavoriteShowsRepository> favoritesRepositoryProvider) {
    return new ApplicationModule_ProvideNotificationsManagerFactory(module, busProvider, repositoryProvider, userManagerProvider, queuesProvider, preferencesProvider, favoritesRepositoryProvider);
  }

  /**
   * Proxies
   * {@link ApplicationModule#provideNotificationsManager(EventBus, NotificationsRepository, UserManager, QueuesManager, PreferencesManager, FavoriteShowsRepository)}.
   */
  public static NotificationsManager provideNotificationsManager(ApplicationModule instance, EventBus bus, NotificationsRepository repository, UserManager userManager, QueuesManager queuesManager, PreferencesManager preferencesManager, FavoriteShowsRepository favoritesRepository) {
    // Lets a caller that already holds all six dependencies build the manager without a factory
    // instance. A null result from the module becomes a NullPointerException here instead of
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationsManager(bus, repository, userManager, queuesManager, preferencesManager, favoritesRepository));
  }
}
