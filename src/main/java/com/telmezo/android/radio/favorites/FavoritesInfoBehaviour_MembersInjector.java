/*
 * Provides static setters that assign the preferences manager and the user manager to a favorites
 * info behaviour's injected fields, one setter per dependency, callable in any order.
 */
package com.telmezo.android.radio.favorites;

import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

public abstract class FavoritesInfoBehaviour_MembersInjector implements MembersInjector<FavoritesInfoBehaviour> {

  public static void injectPreferencesManager(FavoritesInfoBehaviour instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectUserManager(FavoritesInfoBehaviour instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
