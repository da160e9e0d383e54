/*
 * Supplies a StatisticsManager built from an EventBus, UserManager, StatisticsRepository,
 * QueuesManager and PreferencesManager. The constructor and create() store the five providers
 * without touching them, so no dependency is built until get() runs. Each get() resolves every
 * provider in that order and passes the instances to the static provideStatisticsManager. That
 * method calls ApplicationModule.provideStatisticsManager and throws a NullPointerException if the
 * module returns null.
 */
package com.telmezo.android.radio;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.statistics.StatisticsRepository;
import com.telmezo.statistics.StatisticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStatisticsManagerFactory implements Factory<StatisticsManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  /**
   * Resolved third in get(), after the bus and user manager and before the queues and preferences
   * providers.
   */
  private final Provider<StatisticsRepository> repoProvider;

  private final Provider<QueuesManager> queuesManagerProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  public ApplicationModule_ProvideStatisticsManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<StatisticsRepository> repoProvider, Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.repoProvider = repoProvider;
    this.queuesManagerProvider = queuesManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StatisticsManager get() {
    // Nothing here caches, so any work the five providers do is repeated on every call unless
    // those providers cache it themselves.
    return provideStatisticsManager(module, busProvider.get(), userManagerProvider.get(), repoProvider.get(), queuesManagerProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvideStatisticsManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<StatisticsRepository> repoProvider, Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvideStatisticsManagerFactory(module, busProvider, userManagerProvider, repoProvider, queuesManagerProvider, preferencesProvider);
  }

  /**
   * Static entry that lets callers with existing instances skip the providers while still getting
   * the non-null check.
   */
  public static StatisticsManager provideStatisticsManager(ApplicationModule module, EventBus bus,
      UserManager userManager, StatisticsRepository repo, QueuesManager queuesManager,
      PreferencesManager preferences) {
    return Preconditions.checkNotNull(module.provideStatisticsManager(bus, userManager, repo, queuesManager, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
