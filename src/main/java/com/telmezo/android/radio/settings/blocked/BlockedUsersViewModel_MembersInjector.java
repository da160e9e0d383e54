/*
 * Dagger helpers that assign the user manager and API client straight into a
 * BlockedUsersViewModel's non-private fields. There is one method per dependency and no checks.
 */
package com.telmezo.android.radio.settings.blocked;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

/**
 * See more info on this class content at {@link BlockedUsersViewModel}.
 */
public abstract class BlockedUsersViewModel_MembersInjector implements MembersInjector<BlockedUsersViewModel> {
  public static void injectUserManager(BlockedUsersViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectApi(BlockedUsersViewModel instance, ApiClient api) {
    instance.api = api;
  }
}
