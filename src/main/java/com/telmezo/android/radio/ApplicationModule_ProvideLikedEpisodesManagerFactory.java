/*
 * Supplies a LikedEpisodesManager to Dagger by forwarding to
 * ApplicationModule.provideLikedEpisodesManager. The module and six providers are kept as given,
 * and nothing is resolved at construction. On get(), a Context, EventBus, UserManager,
 * LikedEpisodesRepository, QueuesManager and PreferencesManager are fetched in that order. They
 * are then passed with the module to the static provideLikedEpisodesManager, which throws if the
 * module returns null.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideLikedEpisodesManagerFactory
    implements Factory<LikedEpisodesManager> {
  /**
   * The single module instance that every get() forwards to; final, so it cannot change after
   * construction.
   */
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<LikedEpisodesRepository> likedEpisodesRepositoryProvider;

  private final Provider<QueuesManager> queuesManagerProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  public ApplicationModule_ProvideLikedEpisodesManagerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<LikedEpisodesRepository> likedEpisodesRepositoryProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.likedEpisodesRepositoryProvider = likedEpisodesRepositoryProvider;
    this.queuesManagerProvider = queuesManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LikedEpisodesManager get() {
    // All six providers are queried fresh, left to right, before the module runs. This class
    // stores no result, so repeated calls build again through the module.
    return provideLikedEpisodesManager(
        module,
        contextProvider.get(),
        busProvider.get(),
        userManagerProvider.get(),
        likedEpisodesRepositoryProvider.get(),
        queuesManagerProvider.get(),
        preferencesProvider.get());
  }

  public static ApplicationModule_ProvideLikedEpisodesManagerFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<LikedEpisodesRepository> likedEpisodesRepositoryProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvideLikedEpisodesManagerFactory(
        module,
        contextProvider,
        busProvider,
        userManagerProvider,
        likedEpisodesRepositoryProvider,
        queuesManagerProvider,
        preferencesProvider);
  }

  /**
   * Takes resolved values directly, so callers holding the dependencies can build the manager
   * without providers.
   */
  public static LikedEpisodesManager provideLikedEpisodesManager(
      ApplicationModule instance,
      Context context,
      EventBus bus,
      UserManager userManager,
      LikedEpisodesRepository likedEpisodesRepository,
      QueuesManager queuesManager,
      PreferencesManager preferencesManager) {
    // A null from the module leads checkNotNullFromProvides to throw NullPointerException instead
    // of returning it.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLikedEpisodesManager(
            context,
            bus,
            userManager,
            likedEpisodesRepository,
            queuesManager,
            preferencesManager));
  }
}
