/*
 * Fills seven fields of an EpisodeInfoViewModel: app config, event bus, episode repository,
 * favorite and supported show managers, preferences and playback manager. Every setter assigns its
 * argument directly, without checks. The fields must therefore be visible from this package, and
 * calling a setter again overwrites the field.
 */
package com.telmezo.android.radio.player.info;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.supportersclub.SupportedShowsManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * Being abstract, it is never instantiated; each static method receives the view model to fill.
 */
public abstract class EpisodeInfoViewModel_MembersInjector implements MembersInjector<EpisodeInfoViewModel> {
  public static void injectAppConfig(EpisodeInfoViewModel instance, RadioAppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectBus(EpisodeInfoViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  /**
   * Here the field is named repository, not episodeRepository as in the other view models'
   * setters.
   */
  public static void injectRepository(EpisodeInfoViewModel instance,
      EpisodeRepository repository) {
    instance.repository = repository;
  }

  public static void injectFavoriteShowsManager(EpisodeInfoViewModel instance,
      FavoriteShowsManager favoriteShowsManager) {
    instance.favoriteShowsManager = favoriteShowsManager;
  }

  public static void injectPreferencesManager(EpisodeInfoViewModel instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectSupportedShowsManager(EpisodeInfoViewModel instance,
      SupportedShowsManager supportedShowsManager) {
    instance.supportedShowsManager = supportedShowsManager;
  }

  public static void injectPlaybackManager(EpisodeInfoViewModel instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }
}
