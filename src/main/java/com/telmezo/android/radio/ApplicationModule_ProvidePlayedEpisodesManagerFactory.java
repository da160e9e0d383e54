/*
 * Assembles a PlayedEpisodesManager from six collaborators: event bus, user manager, playback
 * manager, played-episodes repository, queues manager and preferences. The instance keeps one
 * provider per collaborator and resolves them only when get is called. The resolved values go, in
 * a fixed order, to the static providePlayedEpisodesManager. That method hands them to the
 * ApplicationModule's method of the same name and refuses a null result. create and the
 * constructor only store references, so building this object triggers no dependency lookups.
 */
package com.telmezo.android.radio;

import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.playback.PlaybackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationModule_ProvidePlayedEpisodesManagerFactory implements Factory<PlayedEpisodesManager> {
  // Module whose providePlayedEpisodesManager does the actual construction; this class only
  // gathers its arguments.
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  // Supplies the PlayedEpisodesRepository, distinct from the queues and preferences providers that
  // follow.
  private final Provider<PlayedEpisodesRepository> repositoryProvider;

  private final Provider<QueuesManager> queuesManagerProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  public ApplicationModule_ProvidePlayedEpisodesManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<PlayedEpisodesRepository> repositoryProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.queuesManagerProvider = queuesManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PlayedEpisodesManager get() {
    // All six providers are resolved afresh on every call, in parameter order from bus to
    // preferences. If any of them throws, the later ones are skipped and the module method is
    // never reached.
    return providePlayedEpisodesManager(module, busProvider.get(), userManagerProvider.get(), playbackManagerProvider.get(), repositoryProvider.get(), queuesManagerProvider.get(), preferencesProvider.get());
  }

  // Static entry point with the same parameter order as the constructor; swapping two providers of
  // different types fails to compile, so the order is enforced by type.
  public static ApplicationModule_ProvidePlayedEpisodesManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<PlayedEpisodesRepository> repositoryProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvidePlayedEpisodesManagerFactory(module, busProvider, userManagerProvider, playbackManagerProvider, repositoryProvider, queuesManagerProvider, preferencesProvider);
  }

  // Lets a caller that already holds the six dependencies build the manager without going through
  // providers; argument order must match the module method.
  public static PlayedEpisodesManager providePlayedEpisodesManager(ApplicationModule instance,
      EventBus bus, UserManager userManager, PlaybackManager playbackManager,
      PlayedEpisodesRepository repository, QueuesManager queuesManager,
      PreferencesManager preferences) {
    // A null from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePlayedEpisodesManager(bus, userManager, playbackManager, repository, queuesManager, preferences));
  }
}
