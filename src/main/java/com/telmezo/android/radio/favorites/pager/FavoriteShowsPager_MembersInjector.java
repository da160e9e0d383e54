/*
 * Provides static setters that assign the favorite shows repository and the user manager to a
 * favorite shows pager's injected fields; the repository goes into the field named favoriteShows.
 */
package com.telmezo.android.radio.favorites.pager;

import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

public abstract class FavoriteShowsPager_MembersInjector implements MembersInjector<FavoriteShowsPager> {

  public static void injectFavoriteShows(FavoriteShowsPager instance, FavoriteShowsRepository favoriteShows) {
    instance.favoriteShows = favoriteShows;
  }

  public static void injectUserManager(FavoriteShowsPager instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
