/*
 * Assembles an OfflineEpisodesManager from ten providers: context, event bus, storage, offline
 * episodes repository, download manager, user manager, network service, preferences, app config
 * and consent manager. That ties it with the playback manager factory for the most dependencies
 * among these factories. The constructor only records the providers. get() resolves all ten and
 * forwards them to ApplicationModule.provideOfflineEpisodesManager, whose result must be non-null.
 * The repository is of the type ApplicationModule_ProvideOfflineEpisodesRepositoryFactory
 * produces, so when that factory backs this provider, building a manager also pulls a
 * DatabaseManager.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.download.DownloadManager;
import com.telmezo.data.managers.ConsentManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.storage.StorageManager;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.offline.OfflineEpisodesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideOfflineEpisodesManagerFactory implements Factory<OfflineEpisodesManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;
  private final Provider<EventBus> busProvider;
  private final Provider<StorageManager> storageProvider;
  /**
   * The repository comes through its own provider rather than being built here, so the manager
   * receives whichever instance that provider hands out.
   */
  private final Provider<OfflineEpisodesRepository> offlineRepositoryProvider;
  private final Provider<DownloadManager> downloadManagerProvider;
  private final Provider<UserManager> userManagerProvider;
  private final Provider<NetworkService> networkServiceProvider;
  private final Provider<PreferencesManager> preferencesManagerProvider;
  private final Provider<RadioAppConfig> appConfigProvider;
  private final Provider<ConsentManager> consentManagerProvider;

  /**
   * Takes providers rather than instances, so the ten dependencies need not exist when the graph
   * is wired. None of them is null-checked, and a null provider surfaces only as a
   * NullPointerException inside get().
   */
  public ApplicationModule_ProvideOfflineEpisodesManagerFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider, Provider<StorageManager> storageProvider, Provider<OfflineEpisodesRepository> offlineRepositoryProvider, Provider<DownloadManager> downloadManagerProvider, Provider<UserManager> userManagerProvider, Provider<NetworkService> networkServiceProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<RadioAppConfig> appConfigProvider, Provider<ConsentManager> consentManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.storageProvider = storageProvider;
    this.offlineRepositoryProvider = offlineRepositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.appConfigProvider = appConfigProvider;
    this.consentManagerProvider = consentManagerProvider;
  }

  /**
   * One call asks each of the ten providers once, from context through to consent manager, and
   * then calls the module once. For example, three calls mean thirty provider lookups and three
   * module calls, unless the providers cache their own values.
   */
  @Override
  public OfflineEpisodesManager get() {
    return provideOfflineEpisodesManager(module, contextProvider.get(), busProvider.get(), storageProvider.get(), offlineRepositoryProvider.get(), downloadManagerProvider.get(), userManagerProvider.get(), networkServiceProvider.get(), preferencesManagerProvider.get(), appConfigProvider.get(), consentManagerProvider.get());
  }

  /**
   * Mirrors the constructor argument for argument. A change to the module method's parameters has
   * to be carried through the fields, the constructor, this method, get() and the proxy below
   * together.
   */
  public static ApplicationModule_ProvideOfflineEpisodesManagerFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider, Provider<StorageManager> storageProvider, Provider<OfflineEpisodesRepository> offlineRepositoryProvider, Provider<DownloadManager> downloadManagerProvider, Provider<UserManager> userManagerProvider, Provider<NetworkService> networkServiceProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<RadioAppConfig> appConfigProvider, Provider<ConsentManager> consentManagerProvider) {
    return new ApplicationModule_ProvideOfflineEpisodesManagerFactory(module, contextProvider, busProvider, storageProvider, offlineRepositoryProvider, downloadManagerProvider, userManagerProvider, networkServiceProvider, preferencesManagerProvider, appConfigProvider, consentManagerProvider);
  }

  /**
   * Proxies
   * {@link ApplicationModule#provideOfflineEpisodesManager(Context, EventBus, StorageManager, OfflineEpisodesRepository, DownloadManager, UserManager, NetworkService, PreferencesManager, RadioAppConfig, ConsentManager)}.
   */
  public static OfflineEpisodesManager provideOfflineEpisodesManager(ApplicationModule instance, Context context, EventBus bus, StorageManager storageManager, OfflineEpisodesRepository offlineRepository, DownloadManager downloadManager, UserManager userManager, NetworkService networkService, PreferencesManager preferencesManager, RadioAppConfig appConfig, ConsentManager consentManager) {
    // A null from the module stops here as a NullPointerException, so get() never hands a null
    // manager to the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideOfflineEpisodesManager(context, bus, storageManager, offlineRepository, downloadManager, userManager, networkService, preferencesManager, appConfig, consentManager));
  }
}
