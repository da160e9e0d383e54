/*
 * Builds an AdsManager by pulling an EventBus, UserManager, AdsRepository, QueuesManager and
 * RadioAppConfig from their providers and handing them to ApplicationModule.provideAdsManager. The
 * constructor and create() only store the providers, so nothing is resolved until get() runs, and
 * building the factory creates none of the five dependencies. Each get() resolves all the
 * providers again and calls the module again, because this class caches nothing.
 */
package com.telmezo.android.radio;

import com.telmezo.ads.AdsManager;
import com.telmezo.ads.AdsRepository;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAdsManagerFactory implements Factory<AdsManager> {
  /**
   * Module instance whose provideAdsManager does the actual construction; every get() delegates to
   * it through the static provideAdsManager.
   */
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<AdsRepository> repositoryProvider;

  private final Provider<QueuesManager> queuesManagerProvider;

  private final Provider<RadioAppConfig> appConfigProvider;

  public ApplicationModule_ProvideAdsManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<AdsRepository> repositoryProvider, Provider<QueuesManager> queuesManagerProvider,
      Provider<RadioAppConfig> appConfigProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.queuesManagerProvider = queuesManagerProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public AdsManager get() {
    // Java evaluates arguments left to right, so the providers are resolved in declaration order,
    // and if one throws, the later ones are never asked.
    return provideAdsManager(module, busProvider.get(), userManagerProvider.get(), repositoryProvider.get(), queuesManagerProvider.get(), appConfigProvider.get());
  }

  public static ApplicationModule_ProvideAdsManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<AdsRepository> repositoryProvider, Provider<QueuesManager> queuesManagerProvider,
      Provider<RadioAppConfig> appConfigProvider) {
    return new ApplicationModule_ProvideAdsManagerFactory(module, busProvider, userManagerProvider, repositoryProvider, queuesManagerProvider, appConfigProvider);
  }

  public static AdsManager provideAdsManager(ApplicationModule module, EventBus bus,
      UserManager userManager, AdsRepository repository, QueuesManager queuesManager,
      RadioAppConfig appConfig) {
    // A null from the module method becomes a NullPointerException carrying this message, so no
    // null is ever handed to whoever asked for an AdsManager.
    return Preconditions.checkNotNull(module.provideAdsManager(bus, userManager, repository, queuesManager, appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
