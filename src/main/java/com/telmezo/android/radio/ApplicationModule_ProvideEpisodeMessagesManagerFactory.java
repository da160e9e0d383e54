/*
 * Creates an EpisodeMessagesManager from the event bus, the EpisodeRepository and the UserManager,
 * each taken from a Provider and passed to ApplicationModule.provideEpisodeMessagesManager. The
 * field repositoryProvider and the static method's episodeRepository parameter carry the same
 * EpisodeRepository binding under different names.
 */
package com.telmezo.android.radio;

import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideEpisodeMessagesManagerFactory implements Factory<EpisodeMessagesManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<EpisodeRepository> repositoryProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideEpisodeMessagesManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<EpisodeRepository> repositoryProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.repositoryProvider = repositoryProvider;
    this.userManagerProvider = userManagerProvider;
  }

  /**
   * Resolves the bus, the repository and the user manager in that order each time it is called,
   * and this factory holds no manager instance of its own.
   */
  @Override
  public EpisodeMessagesManager get() {
    return provideEpisodeMessagesManager(module, busProvider.get(), repositoryProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideEpisodeMessagesManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<EpisodeRepository> repositoryProvider,
      Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideEpisodeMessagesManagerFactory(module, busProvider, repositoryProvider, userManagerProvider);
  }

  public static EpisodeMessagesManager provideEpisodeMessagesManager(ApplicationModule instance,
      EventBus bus, EpisodeRepository episodeRepository, UserManager userManager) {
    // A null return from the module method raises an exception here, so callers can rely on a
    // non-null manager.
    return Preconditions.checkNotNullFromProvides(instance.provideEpisodeMessagesManager(bus, episodeRepository, userManager));
  }
}
