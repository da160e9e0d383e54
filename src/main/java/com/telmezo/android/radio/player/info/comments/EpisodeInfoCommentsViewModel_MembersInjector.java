/*
 * Two static setters place the event bus and episode repository into an
 * EpisodeInfoCommentsViewModel by direct field assignment, replacing whatever those fields held
 * before.
 */
package com.telmezo.android.radio.player.info.comments;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.MembersInjector;

public abstract class EpisodeInfoCommentsViewModel_MembersInjector implements MembersInjector<EpisodeInfoCommentsViewModel> {
  public static void injectBus(EpisodeInfoCommentsViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectEpisodeRepository(EpisodeInfoCommentsViewModel instance,
      EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }
}
