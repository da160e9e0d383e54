/*
 * Sets ShowActivity's three injected managers through Dagger members injection, with one static
 * method per field. Each method is a plain assignment with no checks, so the fields must be
 * non-private, and the activity cannot rely on them before injection has run.
 */
package com.telmezo.android.radio.show;

import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.supportersclub.SupportedShowsManager;

import dagger.MembersInjector;

public abstract class ShowActivity_MembersInjector implements MembersInjector<ShowActivity> {

  public static void injectFavoriteShowsManager(ShowActivity instance, FavoriteShowsManager favoriteShowsManager) {
    instance.favoriteShowsManager = favoriteShowsManager;
  }

  public static void injectPreferencesManager(ShowActivity instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectSupportedShowsManager(ShowActivity instance, SupportedShowsManager supportedShowsManager) {
    instance.supportedShowsManager = supportedShowsManager;
  }
}
