/*
 * Static setters that Dagger's member injection calls to fill a UserCollectionsPager's repository
 * and user-manager fields; each writes the field directly, so both fields must stay visible inside
 * this package.
 */
package com.telmezo.android.radio.main.collections;

import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

public abstract class UserCollectionsPager_MembersInjector implements MembersInjector<UserCollectionsPager> {

  public static void inject_repository(UserCollectionsPager instance, UserCollectionsRepository _repository) {
    instance._repository = _repository;
  }

  public static void inject_userManager(UserCollectionsPager instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }
}
