/*
 * Provides a QueuesManager built from an event bus, a DatabaseManager, a NetworkService and an
 * AppStateManager. The four dependencies are held as providers and resolved together each time get
 * is called. They are then passed with the ApplicationModule to the static provideQueuesManager.
 * That method delegates construction to the module and throws on a null result.
 */
package com.telmezo.android.radio;

import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.queues.QueuesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationModule_ProvideQueuesManagerFactory implements Factory<QueuesManager> {
  // Module whose provideQueuesManager receives the four resolved dependencies in bus, database,
  // network, app state order.
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<DatabaseManager> databaseProvider;

  private final Provider<NetworkService> networkProvider;

  private final Provider<AppStateManager> appStateProvider;

  public ApplicationModule_ProvideQueuesManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<DatabaseManager> databaseProvider,
      Provider<NetworkService> networkProvider, Provider<AppStateManager> appStateProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.databaseProvider = databaseProvider;
    this.networkProvider = networkProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public QueuesManager get() {
    // Resolution runs bus, database, network, then app state; if, say, the network provider
    // throws, the app state provider is never asked and no manager is returned.
    return provideQueuesManager(module, busProvider.get(), databaseProvider.get(), networkProvider.get(), appStateProvider.get());
  }

  public static ApplicationModule_ProvideQueuesManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<DatabaseManager> databaseProvider,
      Provider<NetworkService> networkProvider, Provider<AppStateManager> appStateProvider) {
    // Stores the four providers without resolving them, so creating the factory has no side
    // effects on the dependencies.
    return new ApplicationModule_ProvideQueuesManagerFactory(module, busProvider, databaseProvider, networkProvider, appStateProvider);
  }

  public static QueuesManager provideQueuesManager(ApplicationModule instance, EventBus bus,
      DatabaseManager database, NetworkService network, AppStateManager appState) {
    // Callable directly with already resolved dependencies, bypassing the providers; a null from
    // the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideQueuesManager(bus, database, network, appState));
  }
}
