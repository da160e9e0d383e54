/*
 * Pages through playback episodes around a starting episode of one newsfeed container, in both
 * directions. The first nextPage and prevPage call after reset serve that container's own episodes
 * after and before the start from memory. Later calls fetch newsfeed pages from the repository and
 * flatten each item's episodes into one list. Each direction keeps its own URL, seeded by reset
 * and replaced by the server's next URL after each fetched page, so a null URL ends that
 * direction.
 */
package com.telmezo.data.playback.pager;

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

public class NewsfeedEpisodesQueuePager implements EpisodesQueuePager {

    private final NewsFeedRepository _repository;

    private final ApiClient _api;

    private final NewsFeedItem _item;

    private final User _user;

    private final String _filter;

    private final String _language;

    /**
     * Starting episode, set by reset; it splits the container's episodes between the two
     * directions.
     */
    private Episode _episode;

    /**
     * Null marks that direction as exhausted, and its page method then returns an empty
     * Observable.
     */
    private String _prevPageUrl = null;

    private String _nextPageUrl = null;

    /**
     * True after reset and cleared by the first call in its direction, so the in-memory episodes
     * are served at most once per reset.
     */
    private boolean _includeInitialItemForward;

    private boolean _includeInitialItemBackward;

    public NewsfeedEpisodesQueuePager(ApiClient api, NewsFeedRepository repository, NewsFeedItem item, Episode episode, User user, String language, String filter) {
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
        // Init state
        _episode = episode;
        _includeInitialItemForward = true;
        _includeInitialItemBackward = true;

        // Init pagination URL
        String lastPageUrl = _api.route("newsfeed", ObjectUtil.mapStrings(
                "limit", 25,
                "user_id", _user.getUserId(),
                "l", _language,
                "filter", _filter,
                "last_id", _item.getItemId()
        ));

        // Both URLs share the route, with limit 25 and last_id set to the container id, and the
        // export list; only the backward one adds direction=backward.
        String exports = "episode_show,episode_segments";
        _nextPageUrl = UrlUtil.buildUrl(lastPageUrl, ObjectUtil.mapStrings(
                "export", exports
        ));
        _prevPageUrl = UrlUtil.buildUrl(lastPageUrl, ObjectUtil.mapStrings(
                "export", exports,
                "direction", "backward"
        ));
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
        if (!hasNextPage()) return Observable.empty();

        // Return the subset of source episodes of the same container which come after the
        // head episode, at first load.
        if (_includeInitialItemForward) {
            // Cleared when nextPage is called, not on subscription, so a second call fetches from
            // the network even if the first result was never consumed.
            _includeInitialItemForward = false;

            // Collects the head episode and all after it in container order: for [A, B, C, D] with
            // head C this yields [C, D]. If the head is absent the list stays empty and the call
            // falls through to a fetch.
            boolean include = false;

            List<Episode> items = new ArrayList<>();
            for (Episode item : _item.getEpisodes()) {
                if (ObjectUtil.safeEquals(item, _episode)) {
                    include = true;
                }

                if(include) {
                    items.add(item);
                }
            }

            if (items.size() > 0) {
                return Observable.just(items);
            }
        }

        // The URL advances in doOnNext, so it changes only when a page is emitted; a failed fetch
        // leaves it as it was.
        return _repository.getItems(_nextPageUrl).doOnNext(new DefaultConsumer<ApiPager<NewsFeedItem>>() {
            @Override
            protected void _accept(ApiPager<NewsFeedItem> pager) {
                _nextPageUrl = pager.getNextUrl();
            }
        }).map(new Function<ApiPager<NewsFeedItem>, List<Episode>>() {
            @Override
            public List<Episode> apply(ApiPager<NewsFeedItem> pager) {
                List<Episode> items = new ArrayList<>();
                for (NewsFeedItem item : pager.getItems()) {
                    for (Episode episode : item.getEpisodes()) {
                        items.add(episode);
                    }
                }

                return items;
            }
        });
    }

    @Override
    public Observable<List<Episode>> prevPage() {
        if (!hasPrevPage()) return Observable.empty();

        // Return the subset of source episodes of the same container which come before the
        // head episode, at first load.
        if (_includeInitialItemBackward) {
            _includeInitialItemBackward = false;

            // Walks up to the head episode, inserting each at the front, so the nearest earlier
            // episode comes first: [A, B, C, D] with head C yields [B, A], head excluded.
            List<Episode> items = new ArrayList<>();
            for (Episode item : _item.getEpisodes()) {
                if (ObjectUtil.safeEquals(item, _episode)) {
                    break;
                }

                items.add(0, item);
            }

            if (items.size() > 0) {
                return Observable.just(items);
            }
        }

        return _repository.getItems(_prevPageUrl).doOnNext(new DefaultConsumer<ApiPager<NewsFeedItem>>() {
            @Override
            protected void _accept(ApiPager<NewsFeedItem> pager) {
                // The backward route also reports its continuation as the pager's next URL, stored
                // here as the previous-page URL.
                _prevPageUrl = pager.getNextUrl();
            }
        }).map(new Function<ApiPager<NewsFeedItem>, List<Episode>>() {
            @Override
            public List<Episode> apply(ApiPager<NewsFeedItem> pager) {
                // Reverses each item's episodes but keeps item order: items X(e1, e2) and Y(e3)
                // yield [e2, e1, e3].
                List<Episode> items = new ArrayList<>();
                for (NewsFeedItem item : pager.getItems()) {
                    List<Episode> containerEpisodes = new ArrayList<>();
                    for (Episode episode : item.getEpisodes()) {
                        containerEpisodes.add(0, episode);
                    }

                    items.addAll(containerEpisodes);
                }

                return items;
            }
        });
    }

    @Override
    public NewsFeedItem getContainer() {
        return _item;
    }

    @Override
    public Episode getInitialEpisode() {
        return _episode;
    }
}
