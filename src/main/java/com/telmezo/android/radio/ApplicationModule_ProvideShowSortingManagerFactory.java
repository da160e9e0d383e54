/*
 * Supplies a ShowSortingManager built from an event bus, a ShowSortingRepository and a
 * UserManager. Each dependency is held as a provider and resolved inside get. The resolved values
 * are passed to the static provideShowSortingManager, which asks the ApplicationModule for the
 * manager and null-checks it. Nothing is resolved or cached at construction time.
 */
package com.telmezo.android.radio;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.ShowSortingManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.ShowSortingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationModule_ProvideShowSortingManagerFactory implements Factory<ShowSortingManager> {
  private final ApplicationModule module;

  // Provider for the event bus, passed first to the module method.
  private final Provider<EventBus> busProvider;

  private final Provider<ShowSortingRepository> repositoryProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideShowSortingManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<ShowSortingRepository> repositoryProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.repositoryProvider = repositoryProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ShowSortingManager get() {
    // Resolution order on each call is bus, repository, user manager; an exception from one
    // provider stops the later ones and no manager is returned.
    return provideShowSortingManager(module, busProvider.get(), repositoryProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideShowSortingManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<ShowSortingRepository> repositoryProvider,
      Provider<UserManager> userManagerProvider) {
    // Static counterpart of the constructor; it stores the providers and leaves all resolution to
    // get.
    return new ApplicationModule_ProvideShowSortingManagerFactory(module, busProvider, repositoryProvider, userManagerProvider);
  }

  public static ShowSortingManager provideShowSortingManager(ApplicationModule instance,
      EventBus bus, ShowSortingRepository repository, UserManager userManager) {
    // Any null coming back from the module method surfaces as a NullPointerException here, so the
    // manager returned is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideShowSortingManager(bus, repository, userManager));
  }
}
