/*
 * Static setters Dagger's member injection calls to fill LibraryViewModel's seven dependencies: an
 * event bus, the user manager, remote config and several collection and show repositories. Each
 * method assigns one field directly, with no check or copy, so the instance the graph supplies is
 * the one stored. Because every setter touches a different field, the order in which they run does
 * not matter.
 */
package com.telmezo.android.radio.main.library;

import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.remoteconfig.RemoteConfigManager;
import com.telmezo.data.repositories.OwnedShowsRepository;
import com.telmezo.data.supportersclub.SupportedShowsRepository;

import dagger.MembersInjector;

public abstract class LibraryViewModel_MembersInjector implements MembersInjector<LibraryViewModel> {

  public static void injectBus(LibraryViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  /**
   * This field holds the UserCollectionsRepository; unlike its neighbours, its name says nothing
   * of its type.
   */
  public static void injectRepository(LibraryViewModel instance, UserCollectionsRepository repository) {
    instance.repository = repository;
  }

  public static void injectUserManager(LibraryViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectFavoriteShowsRepository(LibraryViewModel instance, FavoriteShowsRepository favoriteShowsRepository) {
    instance.favoriteShowsRepository = favoriteShowsRepository;
  }

  public static void injectSupportedShowsRepository(LibraryViewModel instance, SupportedShowsRepository supportedShowsRepository) {
    instance.supportedShowsRepository = supportedShowsRepository;
  }

  public static void injectOwnedShowsRepository(LibraryViewModel instance, OwnedShowsRepository ownedShowsRepository) {
    instance.ownedShowsRepository = ownedShowsRepository;
  }

  public static void injectRemoteConfigManager(LibraryViewModel instance, RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }
}
