/*
 * Builds a ReleasedEpisodesManager from an event bus, a user manager, a ReleasedEpisodesRepository
 * and a ShowRepository. Each dependency sits behind its own provider until get is called. get
 * resolves them in constructor order and passes them to the static provideReleasedEpisodesManager.
 * That method hands them to the ApplicationModule and refuses a null result.
 */
package com.telmezo.android.radio;

import com.telmezo.collections.releases.ReleasedEpisodesManager;
import com.telmezo.collections.releases.ReleasedEpisodesRepository;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationModule_ProvideReleasedEpisodesManagerFactory implements Factory<ReleasedEpisodesManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  // Provider for the ReleasedEpisodesRepository; it is separate from showRepositoryProvider below,
  // which supplies show data.
  private final Provider<ReleasedEpisodesRepository> repositoryProvider;

  private final Provider<ShowRepository> showRepositoryProvider;

  public ApplicationModule_ProvideReleasedEpisodesManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<ReleasedEpisodesRepository> repositoryProvider,
      Provider<ShowRepository> showRepositoryProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.showRepositoryProvider = showRepositoryProvider;
  }

  @Override
  public ReleasedEpisodesManager get() {
    // Each call resolves all four providers, bus first and show repository last; an exception from
    // any of them stops the call before the module is reached.
    return provideReleasedEpisodesManager(module, busProvider.get(), userManagerProvider.get(), repositoryProvider.get(), showRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideReleasedEpisodesManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ReleasedEpisodesRepository> repositoryProvider,
      Provider<ShowRepository> showRepositoryProvider) {
    // Only forwards the module and providers to the constructor; no dependency is created here.
    return new ApplicationModule_ProvideReleasedEpisodesManagerFactory(module, busProvider, userManagerProvider, repositoryProvider, showRepositoryProvider);
  }

  public static ReleasedEpisodesManager provideReleasedEpisodesManager(ApplicationModule instance,
      EventBus bus, UserManager userManager, ReleasedEpisodesRepository repository,
      ShowRepository showRepository) {
    // Direct entry for callers that already hold the four dependencies; a null from the module
    // becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideReleasedEpisodesManager(bus, userManager, repository, showRepository));
  }
}
