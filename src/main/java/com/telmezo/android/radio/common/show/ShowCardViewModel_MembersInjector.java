/*
 * Static setters for Dagger's member injection that store the app config, the favourite and
 * supported shows managers, the preferences manager and the event bus in a ShowCardViewModel's
 * fields. Each writes one field unchecked and independent of the others, so the order they run in
 * doesn't matter.
 */
package com.telmezo.android.radio.common.show;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.supportersclub.SupportedShowsManager;

import dagger.MembersInjector;

public abstract class ShowCardViewModel_MembersInjector implements MembersInjector<ShowCardViewModel> {

  public static void injectAppConfig(ShowCardViewModel instance, RadioAppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectFavoriteShowsManager(ShowCardViewModel instance, FavoriteShowsManager favoriteShowsManager) {
    instance.favoriteShowsManager = favoriteShowsManager;
  }

  public static void injectSupportedShowsManager(ShowCardViewModel instance, SupportedShowsManager supportedShowsManager) {
    instance.supportedShowsManager = supportedShowsManager;
  }

  /**
   * PreferencesManager is set only by this injector among those shown; the other view models get
   * none.
   */
  public static void injectPreferencesManager(ShowCardViewModel instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectBus(ShowCardViewModel instance, EventBus bus) {
    instance.bus = bus;
  }
}
