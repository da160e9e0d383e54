/*
 * Dagger members-injection helpers for ShowViewModel. Each static method assigns one dependency
 * (config, bus, preferences, show repository, favorite shows manager, playback manager) directly
 * to the matching field. They do no null checks, need no call order, and overwrite any earlier
 * value.
 */
package com.telmezo.android.radio.show;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * See more info on this class content at {@link ShowViewModel}.
 */
public abstract class ShowViewModel_MembersInjector implements MembersInjector<ShowViewModel> {
  public static void injectAppConfig(ShowViewModel instance, RadioAppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectBus(ShowViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPreferencesManager(ShowViewModel instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectShowRepository(ShowViewModel instance, ShowRepository showRepository) {
    instance.showRepository = showRepository;
  }

  /**
   * Sets only the favorites manager; no other field changes.
   */
  public static void injectFavoriteShowsManager(ShowViewModel instance,
      FavoriteShowsManager favoriteShowsManager) {
    instance.favoriteShowsManager = favoriteShowsManager;
  }

  public static void injectPlaybackManager(ShowViewModel instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }
}
