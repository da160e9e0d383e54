/*
 * Builds a BookmarkedEpisodesManager from a Context, the event bus, the UserManager, the
 * bookmarked-episodes repository, the queues manager and preferences. create stores the module and
 * the six providers. get resolves them in that order and hands the values to the static helper,
 * which calls the ApplicationModule method and throws NullPointerException if it returns null.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesRepository;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideBookmarkedEpisodesManagerFactory implements Factory<BookmarkedEpisodesManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  /**
   * Holds the type that ApplicationModule_ProvideBookmarkEpisodesRepositoryFactory yields from an
   * ApiClient and a DatabaseManager.
   */
  private final Provider<BookmarkedEpisodesRepository> repositoryProvider;

  private final Provider<QueuesManager> queuesManagerProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  public ApplicationModule_ProvideBookmarkedEpisodesManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<BookmarkedEpisodesRepository> repositoryProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.queuesManagerProvider = queuesManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BookmarkedEpisodesManager get() {
    // Each call resolves all six providers before the module method runs. An exception from the
    // repository provider, for instance, leaves the queues and preferences providers uncalled and
    // no manager built.
    return provideBookmarkedEpisodesManager(module, contextProvider.get(), busProvider.get(), userManagerProvider.get(), repositoryProvider.get(), queuesManagerProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvideBookmarkedEpisodesManagerFactory create(
      ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<BookmarkedEpisodesRepository> repositoryProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    // Only stores references, so no provider is asked for a value while the factory is being
    // wired.
    return new ApplicationModule_ProvideBookmarkedEpisodesManagerFactory(module, contextProvider, busProvider, userManagerProvider, repositoryProvider, queuesManagerProvider, preferencesProvider);
  }

  public static BookmarkedEpisodesManager provideBookmarkedEpisodesManager(ApplicationModule instance,
      Context context, EventBus bus, UserManager userManager,
      BookmarkedEpisodesRepository repository, QueuesManager queuesManager,
      PreferencesManager preferencesManager) {
    // Direct callers supply all six values themselves and get the same null check.
    return Preconditions.checkNotNullFromProvides(instance.provideBookmarkedEpisodesManager(context, bus, userManager, repository, queuesManager, preferencesManager));
  }
}
