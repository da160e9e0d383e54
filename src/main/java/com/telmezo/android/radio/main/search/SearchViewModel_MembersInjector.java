/*
 * Dagger member-injection setters for SearchViewModel's six dependencies: the API client, the
 * event bus, the playback manager and the suggestion, episode and show repositories. Each writes
 * straight into a package-visible field without checks, so the fields must not be private. Every
 * setter touches only its own field, so they can run in any order.
 */
package com.telmezo.android.radio.main.search;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.SearchSuggestionRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class SearchViewModel_MembersInjector implements MembersInjector<SearchViewModel> {

  public static void injectApi(SearchViewModel instance, ApiClient api) {
    instance.api = api;
  }

  public static void injectBus(SearchViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectSearchSuggestionRepository(SearchViewModel instance, SearchSuggestionRepository searchSuggestionRepository) {
    instance.searchSuggestionRepository = searchSuggestionRepository;
  }

  public static void injectEpisodeRepository(SearchViewModel instance, EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }

  public static void injectShowRepository(SearchViewModel instance, ShowRepository showRepository) {
    instance.showRepository = showRepository;
  }

  public static void injectPlaybackManager(SearchViewModel instance, PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }
}
