/*
 * Produces a PushNotificationsManager from a user manager, a push notifications repository, an
 * event bus, preferences and a queues manager. Each is held behind a provider and fetched only
 * inside get. get then passes them, with the ApplicationModule, to the static
 * providePushNotificationsManager. That method builds the manager through the module and throws if
 * the module returns null.
 */
package com.telmezo.android.radio;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.notifications.PushNotificationsManager;
import com.telmezo.data.notifications.PushNotificationsRepository;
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
public final class ApplicationModule_ProvidePushNotificationsManagerFactory implements Factory<PushNotificationsManager> {
  // Holder of providePushNotificationsManager, which receives the five resolved dependencies.
  private final ApplicationModule module;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<PushNotificationsRepository> repositoryProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  // Provider for the QueuesManager; the parameter elsewhere is named queues rather than
  // queuesManager.
  private final Provider<QueuesManager> queuesProvider;

  public ApplicationModule_ProvidePushNotificationsManagerFactory(ApplicationModule module,
      Provider<UserManager> userManagerProvider,
      Provider<PushNotificationsRepository> repositoryProvider, Provider<EventBus> busProvider,
      Provider<PreferencesManager> preferencesProvider, Provider<QueuesManager> queuesProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.busProvider = busProvider;
    this.preferencesProvider = preferencesProvider;
    this.queuesProvider = queuesProvider;
  }

  @Override
  public PushNotificationsManager get() {
    // Providers are resolved in the order user manager, repository, bus, preferences, queues on
    // every call; a failure in one stops the rest and no manager is built.
    return providePushNotificationsManager(module, userManagerProvider.get(), repositoryProvider.get(), busProvider.get(), preferencesProvider.get(), queuesProvider.get());
  }

  public static ApplicationModule_ProvidePushNotificationsManagerFactory create(
      ApplicationModule module, Provider<UserManager> userManagerProvider,
      Provider<PushNotificationsRepository> repositoryProvider, Provider<EventBus> busProvider,
      Provider<PreferencesManager> preferencesProvider, Provider<QueuesManager> queuesProvider) {
    // Performs no lookups; it just forwards the five providers and the module to the constructor.
    return new ApplicationModule_ProvidePushNotificationsManagerFactory(module, userManagerProvider, repositoryProvider, busProvider, preferencesProvider, queuesProvider);
  }

  public static PushNotificationsManager providePushNotificationsManager(ApplicationModule instance,
      UserManager userManager, PushNotificationsRepository repository, EventBus bus,
      PreferencesManager preferences, QueuesManager queues) {
    // Any caller with ready-made dependencies can use this directly; a null result from the module
    // raises a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.providePushNotificationsManager(userManager, repository, bus, preferences, queues));
  }
}
