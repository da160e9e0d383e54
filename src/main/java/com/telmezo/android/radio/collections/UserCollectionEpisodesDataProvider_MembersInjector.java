/*
 * Gives UserCollectionEpisodesDataProvider its bus and episode repository by assigning the fields
 * directly, so they must be visible from this package.
 */
package com.telmezo.android.radio.collections;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.MembersInjector;

public abstract class UserCollectionEpisodesDataProvider_MembersInjector implements MembersInjector<UserCollectionEpisodesDataProvider> {

  public static void injectBus(UserCollectionEpisodesDataProvider instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectEpisodeRepository(UserCollectionEpisodesDataProvider instance, EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }
}
