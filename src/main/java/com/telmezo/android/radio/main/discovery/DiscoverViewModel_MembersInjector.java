/*
 * Static setters that write eight dependencies into DiscoverViewModel fields: the API client,
 * event bus, locale service, user manager, discover and episode repositories, playback manager and
 * supported-shows manager. Each setter copies its argument straight into the matching field
 * without any check. A null argument therefore leaves that field null, and calling a setter twice
 * keeps only the last value.
 */
package com.telmezo.android.radio.main.discovery;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.DiscoverRepository;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.supportersclub.SupportedShowsManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * The class is abstract and has no instance members, so its setters are called statically with the
 * target view model.
 */
public abstract class DiscoverViewModel_MembersInjector implements MembersInjector<DiscoverViewModel> {
  public static void injectApi(DiscoverViewModel instance, ApiClient api) {
    instance.api = api;
  }

  public static void injectBus(DiscoverViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectLocale(DiscoverViewModel instance, LocaleService locale) {
    instance.locale = locale;
  }

  public static void injectUserManager(DiscoverViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectDiscoverRepository(DiscoverViewModel instance,
      DiscoverRepository discoverRepository) {
    instance.discoverRepository = discoverRepository;
  }

  public static void injectPlaybackManager(DiscoverViewModel instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }

  public static void injectEpisodeRepository(DiscoverViewModel instance,
      EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }

  public static void injectSupportedShowsManager(DiscoverViewModel instance,
      SupportedShowsManager supportedShowsManager) {
    instance.supportedShowsManager = supportedShowsManager;
  }
}
