/*
 * Creates a PlaybackManager from ten dependencies drawn from providers and handed to
 * ApplicationModule.providePlaybackManager. The ten are context, event bus, app config, network
 * service, user manager, preferences, playback queue repository, episode repository, cast session
 * monitor and consent manager. Nothing is resolved until get(), and each get() queries every
 * provider once and calls the module once. The media session manager and progress reporter
 * factories in this package take a PlaybackManager through their own providers, so their get()
 * calls can lead back here when the graph connects them.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.ConsentManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.PlaybackQueueRepository;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.cast.CastSessionMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvidePlaybackManagerFactory implements Factory<PlaybackManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;
  private final Provider<EventBus> busProvider;
  private final Provider<RadioAppConfig> appConfigProvider;
  private final Provider<NetworkService> networkProvider;
  private final Provider<UserManager> userManagerProvider;
  private final Provider<PreferencesManager> preferencesManagerProvider;
  private final Provider<PlaybackQueueRepository> playbackQueueRepositoryProvider;
  private final Provider<EpisodeRepository> episodeRepositoryProvider;
  /**
   * Resolved like every other dependency, only when get() runs, so no cast session monitor needs
   * to exist when this factory is built.
   */
  private final Provider<CastSessionMonitor> castSessionMonitorProvider;
  private final Provider<ConsentManager> consentManagerProvider;

  /**
   * Keeps references only and checks none of the ten providers for null. A missing one fails as a
   * NullPointerException at the first get(), not here.
   */
  public ApplicationModule_ProvidePlaybackManagerFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider, Provider<RadioAppConfig> appConfigProvider, Provider<NetworkService> networkProvider, Provider<UserManager> userManagerProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<PlaybackQueueRepository> playbackQueueRepositoryProvider, Provider<EpisodeRepository> episodeRepositoryProvider, Provider<CastSessionMonitor> castSessionMonitorProvider, Provider<ConsentManager> consentManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.appConfigProvider = appConfigProvider;
    this.networkProvider = networkProvider;
    this.userManagerProvider = userManagerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.playbackQueueRepositoryProvider = playbackQueueRepositoryProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
    this.castSessionMonitorProvider = castSessionMonitorProvider;
    this.consentManagerProvider = consentManagerProvider;
  }

  /**
   * Dependencies are fetched left to right, context first and consent manager last. For example,
   * two calls make twenty provider lookups and two module calls. If, say, the episode repository
   * provider throws, the cast monitor and consent providers are never asked.
   */
  @Override
  public PlaybackManager get() {
    return providePlaybackManager(module, contextProvider.get(), busProvider.get(), appConfigProvider.get(), networkProvider.get(), userManagerProvider.get(), preferencesManagerProvider.get(), playbackQueueRepositoryProvider.get(), episodeRepositoryProvider.get(), castSessionMonitorProvider.get(), consentManagerProvider.get());
  }

  /**
   * Same ten providers in the same order as the constructor. Adding a dependency to the module
   * method means updating the fields, the constructor, this method, get() and the proxy together.
   */
  public static ApplicationModule_ProvidePlaybackManagerFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider, Provider<RadioAppConfig> appConfigProvider, Provider<NetworkService> networkProvider, Provider<UserManager> userManagerProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<PlaybackQueueRepository> playbackQueueRepositoryProvider, Provider<EpisodeRepository> episodeRepositoryProvider, Provider<CastSessionMonitor> castSessionMonitorProvider, Provider<ConsentManager> consentManagerProvider) {
    return new ApplicationModule_ProvidePlaybackManagerFactory(module, contextProvider, busProvider, appConfigProvider, networkProvider, userManagerProvider, preferencesManagerProvider, playbackQueueRepositoryProvider, episodeRepositoryProvider, castSessionMonitorProvider, consentManagerProvider);
  }

  /**
   * Proxies
   * {@link ApplicationModule#providePlaybackManager(Context, EventBus, RadioAppConfig, NetworkService, UserManager, PreferencesManager, PlaybackQueueRepository, EpisodeRepository, CastSessionMonitor, ConsentManager)}.
   */
  public static PlaybackManager providePlaybackManager(ApplicationModule instance, Context context, EventBus bus, RadioAppConfig appConfig, NetworkService networkService, UserManager userManager, PreferencesManager preferencesManager, PlaybackQueueRepository playbackQueueRepository, EpisodeRepository episodeRepository, CastSessionMonitor castSessionMonitor, ConsentManager consentManager) {
    // The non-null rule applies to the built PlaybackManager only. A null result throws a
    // NullPointerException instead of reaching the factories that depend on it.
    return Preconditions.checkNotNullFromProvides(instance.providePlaybackManager(context, bus, appConfig, networkService, userManager, preferencesManager, playbackQueueRepository, episodeRepository, castSessionMonitor, consentManager));
  }
}
