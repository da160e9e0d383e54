package com.telmezo.data.repositories;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.NewsFeedItem;
import com.telmezo.data.parsers.NewsFeedItemJsonParser;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class NewsFeedRepository {

	private final ApiClient _api;

	private final EpisodeRepository _episodeRepository;

	/**
	 * Pager map function.
	 */
	public Function<ApiPager<NewsFeedItem>, ApiPager<NewsFeedItem>> MAP_LIST_PAGER = new Function<ApiPager<NewsFeedItem>, ApiPager<NewsFeedItem>>() {
		@Override
		public ApiPager<NewsFeedItem> apply(ApiPager<NewsFeedItem> newsFeedItems) throws Exception {
			// Invoke the episode map function on all episodes of all items
			for (NewsFeedItem item : newsFeedItems.getItems()) {
				// getEpisodes() is not null here because the parser rejects items without
				// episodes.
				for (Episode episode : item.getEpisodes()) {
					_episodeRepository.MAP_EPISODE.apply(episode);
				}
			}

			return newsFeedItems;
		}
	};

	/**
	 * Constructor.
	 */
	public NewsFeedRepository(ApiClient api, ShowRepository showRepository, EpisodeRepository episodeRepository) {
		_api = api;
		_episodeRepository = episodeRepository;
	}

	/**
	 * Returns an observable to get newsfeed items by user id.
	 */
	public Observable<ApiPager<NewsFeedItem>> getItems(int userId, String language, String filter, int pageSize) {
		HashMap<String, String> params = ObjectUtil.mapStrings("user_id", userId, "l", language, "limit", pageSize, "export",
				"episode_show");

		// The filter parameter is sent only when it is non-empty, so a null or empty filter leaves
		// it out of the request.
		if (!StringUtil.isEmpty(filter)) {
			params.put("filter", filter);
		}

		ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
		builder.get();
		builder.route("newsfeed");
		builder.urlParams(params);
		builder.parser(new ApiResponsePagerParser<NewsFeedItem>(NewsFeedItemJsonParser.PARSER));
		// Every page goes through MAP_LIST_PAGER, so each episode is passed to the episode map
		// function before subscribers see it.
		return _api.request(builder).map(MAP_LIST_PAGER);
	}

	/**
	 * Returns an observable to get newsfeed items by the given complete API url. You
	 * should have obtained this URL by calling getNextUrl() on the pager returned by
	 * a previous call.
	 */
	public Observable<ApiPager<NewsFeedItem>> getItems(String url) {
		ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
		builder.get();
		// The URL is used as given, with no extra parameters, so it must already carry user,
		// language, limit and export.
		builder.route(url);
		builder.parser(new ApiResponsePagerParser<NewsFeedItem>(NewsFeedItemJsonParser.PARSER));
		return _api.request(builder).map(MAP_LIST_PAGER);
	}
}
