/*
 * Yields an OwnedShowsManager by resolving five providers and passing them to
 * ApplicationModule.provideOwnedShowsManager. The five are the event bus, user manager, owned
 * shows repository, queues manager and preferences. The repository is of the type
 * ApplicationModule_ProvideOwnedShowRepositoryFactory produces, so when the graph wires that
 * factory here, building a manager also asks the API client and database manager providers.
 * Construction stores references only, and all the work happens in get().
 */
package com.telmezo.android.radio;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.OwnedShowsManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.repositories.OwnedShowsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideOwnedShowsManagerFactory implements Factory<OwnedShowsManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;
  private final Provider<UserManager> userManagerProvider;
  private final Provider<OwnedShowsRepository> repositoryProvider;
  private final Provider<QueuesManager> queuesManagerProvider;
  private final Provider<PreferencesManager> preferencesProvider;

  /**
   * Stores the five providers without resolving them, so wiring this factory never forces a
   * repository or user manager to be created early.
   */
  public ApplicationModule_ProvideOwnedShowsManagerFactory(ApplicationModule module, Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider, Provider<OwnedShowsRepository> repositoryProvider, Provider<QueuesManager> queuesManagerProvider, Provider<PreferencesManager> preferencesProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.queuesManagerProvider = queuesManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Resolution follows the parameter list: bus, user manager, repository, queues manager,
   * preferences. An exception from one provider leaves the later ones unasked, and each successful
   * call makes five provider calls and one module call.
   */
  @Override
  public OwnedShowsManager get() {
    return provideOwnedShowsManager(module, busProvider.get(), userManagerProvider.get(), repositoryProvider.get(), queuesManagerProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvideOwnedShowsManagerFactory create(ApplicationModule module, Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider, Provider<OwnedShowsRepository> repositoryProvider, Provider<QueuesManager> queuesManagerProvider, Provider<PreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvideOwnedShowsManagerFactory(module, busProvider, userManagerProvider, repositoryProvider, queuesManagerProvider, preferencesProvider);
  }

  /**
   * Proxies
   * {@link ApplicationModule#provideOwnedShowsManager(EventBus, UserManager, OwnedShowsRepository, QueuesManager, PreferencesManager)}.
   */
  public static OwnedShowsManager provideOwnedShowsManager(ApplicationModule instance, EventBus bus, UserManager userManager, OwnedShowsRepository repository, QueuesManager queuesManager, PreferencesManager preferencesManager) {
    // Only the module's result is checked for null. The five inputs pass through exactly as the
    // providers returned them.
    return Preconditions.checkNotNullFromProvides(instance.provideOwnedShowsManager(bus, userManager, repository, queuesManager, preferencesManager));
  }
}
