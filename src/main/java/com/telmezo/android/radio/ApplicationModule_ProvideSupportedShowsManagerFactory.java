/*
 * Supplies a SupportedShowsManager that ApplicationModule assembles from the EventBus, a
 * UserManager, a SupportedShowsRepository, a QueuesManager and a PreferencesManager. Each
 * dependency is held as a separate provider, so constructing the factory resolves nothing. Only
 * when get runs are all five providers asked, in the order listed. The values then go to the
 * static provideSupportedShowsManager, which calls the module and refuses a null return.
 */
package com.telmezo.android.radio;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.supportersclub.SupportedShowsManager;
import com.telmezo.data.supportersclub.SupportedShowsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideSupportedShowsManagerFactory implements Factory<SupportedShowsManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<SupportedShowsRepository> repositoryProvider;

  private final Provider<QueuesManager> queuesManagerProvider;

  /**
   * This field is typed as PreferencesManager, not SharedPreferences, and it feeds the module's
   * preferencesManager parameter.
   */
  private final Provider<PreferencesManager> preferencesProvider;

  public ApplicationModule_ProvideSupportedShowsManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<SupportedShowsRepository> repositoryProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.queuesManagerProvider = queuesManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SupportedShowsManager get() {
    // Arguments are evaluated left to right, so the bus is fetched first and the preferences last.
    // A provider that throws stops the call before the module method runs.
    return provideSupportedShowsManager(module, busProvider.get(), userManagerProvider.get(), repositoryProvider.get(), queuesManagerProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvideSupportedShowsManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<SupportedShowsRepository> repositoryProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvideSupportedShowsManagerFactory(module, busProvider, userManagerProvider, repositoryProvider, queuesManagerProvider, preferencesProvider);
  }

  public static SupportedShowsManager provideSupportedShowsManager(ApplicationModule instance,
      EventBus bus, UserManager userManager, SupportedShowsRepository repository,
      QueuesManager queuesManager, PreferencesManager preferencesManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideSupportedShowsManager(bus, userManager, repository, queuesManager, preferencesManager));
  }
}
