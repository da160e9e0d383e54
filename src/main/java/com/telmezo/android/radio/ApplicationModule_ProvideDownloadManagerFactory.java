/*
 * Supplies the DownloadManager by resolving the event bus, a NetworkService, the
 * PreferencesManager and the RadioAppConfig and handing them to
 * ApplicationModule.provideDownloadManager. RadioAppConfig is also taken by the crashlytics
 * factory, and PreferencesManager by the storage and consent factories, so these bindings share
 * input types.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.download.DownloadManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<NetworkService> networkProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<RadioAppConfig> appConfigProvider;

  public ApplicationModule_ProvideDownloadManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<NetworkService> networkProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<RadioAppConfig> appConfigProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.networkProvider = networkProvider;
    this.preferencesProvider = preferencesProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Resolves the four providers in the order bus, network, preferences, config on every call and
   * keeps no DownloadManager, so each call reaches the module method again.
   */
  @Override
  public DownloadManager get() {
    return provideDownloadManager(module, busProvider.get(), networkProvider.get(), preferencesProvider.get(), appConfigProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same four providers.
   */
  public static ApplicationModule_ProvideDownloadManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<NetworkService> networkProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<RadioAppConfig> appConfigProvider) {
    return new ApplicationModule_ProvideDownloadManagerFactory(module, busProvider, networkProvider, preferencesProvider, appConfigProvider);
  }

  public static DownloadManager provideDownloadManager(ApplicationModule instance, EventBus bus,
      NetworkService networkService, PreferencesManager preferencesManager,
      RadioAppConfig appConfig) {
    // Throws when the module returns null, rather than letting a null DownloadManager reach an
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadManager(bus, networkService, preferencesManager, appConfig));
  }
}
