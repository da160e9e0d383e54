/*
 * Sets UserCollectionEpisodesPager's collections repository, user manager and preferences manager
 * by plain field assignment. Those fields must therefore be visible from this package and cannot
 * be private.
 */
package com.telmezo.android.radio.collections;

import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

public abstract class UserCollectionEpisodesPager_MembersInjector implements MembersInjector<UserCollectionEpisodesPager> {

  public static void injectRepository(UserCollectionEpisodesPager instance, UserCollectionsRepository repository) {
    instance.repository = repository;
  }

  public static void injectUserManager(UserCollectionEpisodesPager instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectPreferencesManager(UserCollectionEpisodesPager instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
