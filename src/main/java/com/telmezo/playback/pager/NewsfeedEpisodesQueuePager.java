package com.telmezo.playback.pager;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.NewsFeedItem;
import com.telmezo.data.models.User;
import com.telmezo.data.repositories.NewsFeedRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.UrlUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages newsfeed episodes in both directions around an initial item and episode, serving the
 * initial item's own episodes locally before the first request in each direction.
 */
public class NewsfeedEpisodesQueuePager implements EpisodesQueuePager {
	private final NewsFeedRepository _repository;
	private final NewsFeedItem _item;
	private final ApiClient _api;
	private final User _user;
	private final String _language;
	private final String _filter;

	private Episode _episode;
	private String _prevPageUrl = null;
	private String _nextPageUrl = null;

	// The pager starts after the initial item, so we keep track of whether the
	// episodes of the initial item were already returned, to return them only once
	private boolean _includeInitialItemForward;
	private boolean _includeInitialItemBackward;

	/**
	 * Constructor.
	 */
	public NewsfeedEpisodesQueuePager(ApiClient api, NewsFeedRepository repository, NewsFeedItem item, Episode episode,
			User user, String language, String filter) {
		_repository = repository;
		_item = item;
		_api = api;
		_user = user;
		_language = language;
		_filter = filter;

		reset(episode);
	}

	@Override
	public void reset(Episode episode) {
		_episode = episode;
		_includeInitialItemForward = true;
		_includeInitialItemBackward = true;

		// Reset pager start
		String startUrl = _api.route("newsfeed",
				ObjectUtil.mapStrings("limit", 25, "user_id", _user.getUserId(), "l", _language, "filter", _filter,
						"last_id", _item.getItemId()));

		_nextPageUrl = UrlUtil.buildUrl(startUrl, ObjectUtil.mapStrings("export", "episode_show,episode_segments"));

		// Backward pager needs the "direction" parameter to be set, so it
		// can't re-use the URL of the forward pager
		_prevPageUrl = UrlUtil.buildUrl(startUrl,
				ObjectUtil.mapStrings("export", "episode_show,episode_segments", "direction", "backward"));

	}

	@Override
	public boolean hasPrevPage() {
		return _prevPageUrl != null;
	}

	@Override
	public boolean hasNextPage() {
		return _nextPageUrl != null;
	}

	@Override
	public Observable<List<Episode>> nextPage() {
		if (!hasNextPage()) {
			return Observable.empty();
		}

		// The very first next page should include the episodes part of the
		// initial item (if any, starting from the initial episode)
		if (_includeInitialItemForward) {
			_includeInitialItemForward = false;

			// Collect episodes of the initial item starting from the initial episode
			final List<Episode> include = new ArrayList<Episode>();
			boolean previousOccurred = false;
			// Example: with episodes [A,B,C] and B as the initial episode, this returns [B,C] and
			// prevPage returns [A]. If the initial episode is not in the item, include stays
			// empty.
			for (Episode episode : _item.getEpisodes()) {
				if (ObjectUtil.safeEquals(episode, _episode)) {
					previousOccurred = true;
				}

				if (previousOccurred) {
					include.add(episode);
				}
			}

			// The flag is already cleared, so an empty list falls through to the server page
			// instead of returning nothing.
			if (include.size() > 0) {
				return Observable.just(include);
			}
		}

		return _repository.getItems(_nextPageUrl).doOnNext(new DefaultConsumer<ApiPager<NewsFeedItem>>() {
			@Override
			protected void _accept(ApiPager<NewsFeedItem> pager) {
				// A null next URL ends paging, and hasNextPage then returns false.
				_nextPageUrl = pager.getNextUrl();
			}
		}).map(new Function<ApiPager<NewsFeedItem>, List<Episode>>() {
			@Override
			public List<Episode> apply(ApiPager<NewsFeedItem> newsfeedItemsPager) {
				List<Episode> episodes = new ArrayList<Episode>();

				for (NewsFeedItem item : newsfeedItemsPager.getItems()) {
					// Append episode to the list
					for (Episode episode : item.getEpisodes()) {
						episodes.add(episode);
					}
				}
				return episodes;
			}
		});
	}

	@Override
	public Observable<List<Episode>> prevPage() {
		if (!hasPrevPage()) {
			return Observable.empty();
		}

		// The very first previous page should include the episodes part of the
		// initial item (if any and up to the initial episode)
		if (_includeInitialItemBackward) {
			_includeInitialItemBackward = false;

			// Collect episodes of the initial item up to the initial episode
			final List<Episode> include = new ArrayList<Episode>();
			for (Episode episode : _item.getEpisodes()) {
				if (ObjectUtil.safeEquals(episode, _episode)) {
					break;
				}

				// Collect the backward episodes in the reversed order, in order to
				// put them in the right position
				include.add(0, episode);
			}

			if (include.size() > 0) {
				return Observable.just(include);
			}
		}

		return _repository.getItems(_prevPageUrl).doOnNext(new DefaultConsumer<ApiPager<NewsFeedItem>>() {
			@Override
			protected void _accept(ApiPager<NewsFeedItem> pager) {
				// The backward URL carries direction=backward, so the pager's next URL continues
				// backward.
				_prevPageUrl = pager.getNextUrl();
			}
		}).map(new Function<ApiPager<NewsFeedItem>, List<Episode>>() {
			@Override
			public List<Episode> apply(ApiPager<NewsFeedItem> newsfeedItemsPager) {
				List<Episode> episodes = new ArrayList<Episode>();

				for (NewsFeedItem item : newsfeedItemsPager.getItems()) {
					List<Episode> itemEpisodes = new ArrayList<Episode>();

					// Prepend episode to the item list, to reverse its order
					for (Episode episode : item.getEpisodes()) {
						// Only the episodes within each item are reversed. Items keep the order
						// the server sent.
						itemEpisodes.add(0, episode);
					}

					episodes.addAll(itemEpisodes);
				}
				return episodes;
			}
		});
	}

	@Override
	public NewsFeedItem getContainer() {
		return _item;
	};

	@Override
	public Episode getInitialEpisode() {
		return _episode;
	}
}
