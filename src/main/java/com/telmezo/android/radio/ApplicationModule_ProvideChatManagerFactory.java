/*
 * Supplies a ChatManager to Dagger's object graph by pulling an EpisodeMessagesManager and a
 * UserManager from their providers and handing both to the application module's provideChatManager
 * method. The static create method builds the factory, and the static provideChatManager method
 * does the work, so get() only resolves the two dependencies and delegates.
 */
package com.telmezo.android.radio;

import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideChatManagerFactory implements Factory<ChatManager> {
  private final ApplicationModule module;

  private final Provider<EpisodeMessagesManager> episodeManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideChatManagerFactory(ApplicationModule module,
      Provider<EpisodeMessagesManager> episodeManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.episodeManagerProvider = episodeManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ChatManager get() {
    // Both providers are queried on every call, so each get() passes whatever instances those
    // providers return at that moment.
    return provideChatManager(module, episodeManagerProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideChatManagerFactory create(ApplicationModule module,
      Provider<EpisodeMessagesManager> episodeManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideChatManagerFactory(module, episodeManagerProvider, userManagerProvider);
  }

  public static ChatManager provideChatManager(ApplicationModule instance,
      EpisodeMessagesManager episodeManager, UserManager userManager) {
    // A null result from the module method raises an exception here rather than reaching the class
    // being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideChatManager(episodeManager, userManager));
  }
}
