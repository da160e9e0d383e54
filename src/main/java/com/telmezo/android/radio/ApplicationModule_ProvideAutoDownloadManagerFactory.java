/*
 * Builds an AutoDownloadManager from the event bus, the UserManager, the episode repository, the
 * offline-episodes manager, preferences and the auto-download repository. get resolves the six
 * providers in that order and passes the values through the static helper to the ApplicationModule
 * method, which must not return null.
 */
package com.telmezo.android.radio;

import com.telmezo.autodownload.AutoDownloadManager;
import com.telmezo.autodownload.AutoDownloadRepository;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.offline.OfflineEpisodesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAutoDownloadManagerFactory implements Factory<AutoDownloadManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  /**
   * offlineProvider feeds the parameter named offlineManager in the static helper.
   */
  private final Provider<OfflineEpisodesManager> offlineProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  /**
   * Holds the type that ApplicationModule_ProvideAutoDownloadRepositoryFactory builds from a
   * DatabaseManager.
   */
  private final Provider<AutoDownloadRepository> autoDownloadsProvider;

  public ApplicationModule_ProvideAutoDownloadManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<OfflineEpisodesManager> offlineProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<AutoDownloadRepository> autoDownloadsProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
    this.offlineProvider = offlineProvider;
    this.preferencesProvider = preferencesProvider;
    this.autoDownloadsProvider = autoDownloadsProvider;
  }

  @Override
  public AutoDownloadManager get() {
    // All six dependencies are fetched on each call, before the module method runs. If, say, the
    // third (episode repository) throws, the offline, preferences and auto-download providers are
    // never called and no manager is built.
    return provideAutoDownloadManager(module, busProvider.get(), userManagerProvider.get(), episodeRepositoryProvider.get(), offlineProvider.get(), preferencesProvider.get(), autoDownloadsProvider.get());
  }

  public static ApplicationModule_ProvideAutoDownloadManagerFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<OfflineEpisodesManager> offlineProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<AutoDownloadRepository> autoDownloadsProvider) {
    // Stores the providers as given; nothing is resolved until get.
    return new ApplicationModule_ProvideAutoDownloadManagerFactory(module, busProvider, userManagerProvider, episodeRepositoryProvider, offlineProvider, preferencesProvider, autoDownloadsProvider);
  }

  public static AutoDownloadManager provideAutoDownloadManager(ApplicationModule instance,
      EventBus bus, UserManager userManager, EpisodeRepository episodeRepository,
      OfflineEpisodesManager offlineManager, PreferencesManager preferencesManager,
      AutoDownloadRepository autoDownloadsRepository) {
    // A null return from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAutoDownloadManager(bus, userManager, episodeRepository, offlineManager, preferencesManager, autoDownloadsRepository));
  }
}
