/*
 * Dagger members-injection helpers for SocialShareViewModel. Each static method assigns one
 * dependency (config, bus, image loader, show or episode repository) to the matching field, with
 * no null check and no required order.
 */
package com.telmezo.android.radio.share;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

/**
 * See more info on this class content at {@link SocialShareViewModel}.
 */
public abstract class SocialShareViewModel_MembersInjector implements MembersInjector<SocialShareViewModel> {
  public static void injectAppConfig(SocialShareViewModel instance, RadioAppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectBus(SocialShareViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  /**
   * Replaces any existing image loader in the field; calling it again leaves the last one passed.
   */
  public static void injectImageLoader(SocialShareViewModel instance, ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectShowRepository(SocialShareViewModel instance,
      ShowRepository showRepository) {
    instance.showRepository = showRepository;
  }

  public static void injectEpisodeRepository(SocialShareViewModel instance,
      EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }
}
