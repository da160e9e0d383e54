/*
 * Produces a ShowManager from an event bus and a ShowRepository. Both are held as providers and
 * resolved only when get is called. They are passed to the static provideShowManager, which
 * delegates construction to the ApplicationModule and rejects null.
 */
package com.telmezo.android.radio;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.ShowManager;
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
public final class ApplicationModule_ProvideShowManagerFactory implements Factory<ShowManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<ShowRepository> repositoryProvider;

  public ApplicationModule_ProvideShowManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<ShowRepository> repositoryProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ShowManager get() {
    // Arguments are evaluated left to right, so the bus is resolved before the repository; if the
    // bus provider throws, the repository is never requested.
    return provideShowManager(module, busProvider.get(), repositoryProvider.get());
  }

  public static ApplicationModule_ProvideShowManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<ShowRepository> repositoryProvider) {
    // Only stores the module and the two providers; nothing is resolved here.
    return new ApplicationModule_ProvideShowManagerFactory(module, busProvider, repositoryProvider);
  }

  public static ShowManager provideShowManager(ApplicationModule instance, EventBus bus,
      ShowRepository repository) {
    // Usable directly with resolved dependencies; a null from the module method becomes a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideShowManager(bus, repository));
  }
}
