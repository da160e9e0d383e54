/*
 * Fills UserCollectionViewModel's bus, playback manager, collections repository, user manager,
 * offline episodes manager and preferences manager by direct field assignment. Each of those
 * fields must be visible from this package, because the static methods write them without setters.
 */
package com.telmezo.android.radio.collections;

import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class UserCollectionViewModel_MembersInjector implements MembersInjector<UserCollectionViewModel> {

  public static void injectBus(UserCollectionViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPlaybackManager(UserCollectionViewModel instance, PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }

  public static void injectRepository(UserCollectionViewModel instance, UserCollectionsRepository repository) {
    instance.repository = repository;
  }

  public static void injectUserManager(UserCollectionViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectOfflineManager(UserCollectionViewModel instance, OfflineEpisodesManager offlineManager) {
    instance.offlineManager = offlineManager;
  }

  public static void injectPreferencesManager(UserCollectionViewModel instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
