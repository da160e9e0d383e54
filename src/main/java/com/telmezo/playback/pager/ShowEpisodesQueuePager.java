/*
 * Feeds a show's episode queue in both directions, first from episodes already in hand and then
 * from the show_episodes API route. _init builds the forward and backward URLs from the last and
 * first known episodes, and splits the known list around the initial episode into two one-shot
 * caches. nextPage and prevPage drain their cache on the first call, then fetch through the
 * repository and take the URL the response returns; a null URL ends that direction.
 */
package com.telmezo.playback.pager;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShowEpisodesQueuePager implements EpisodesQueuePager {

    private final EpisodeRepository _repository;
    private final Show _show;
    private List _episodes;
    private Episode _episode;
    /**
     * A null page URL means that direction is exhausted, and hasNextPage and hasPrevPage read
     * these fields directly.
     */
    private String _prevPageUrl = null;
    private String _nextPageUrl = null;
    /**
     * One-shot caches of known episodes; null means nothing is cached, and empty lists are stored
     * as null.
     */
    private List _cachedNextEpisodes;
    private List _cachedPrevEpisodes;
    private final ApiClient _api;

    public ShowEpisodesQueuePager(
        ApiClient api,
        EpisodeRepository episodeRepository,
        Show show,
        Episode initialEpisode,
        List episodes
    ) {
        _repository = episodeRepository;
        _show = show;
        _episodes = (episodes == null) ? new ArrayList<Episode>() : episodes;
        _episode = initialEpisode;
        _api = api;

        _init();
    }

    private void _init() {
        // If an initial episode was given but it isn't in the episodes list,
        // restart the list from that episode alone.
        if (_episode != null && _episodes.indexOf(_episode) == -1) {
            _episodes = Collections.singletonList(_episode);
        }
        // Without an initial episode, start from the first item of the list
        else if (_episode == null && _episodes.size() > 0) {
            _episode = (Episode) _episodes.get(0);
        }

        // These options are shared by both URLs, and sorting is added only when the show has a
        // user sorting set.
        HashMap options = ObjectUtil.mapStrings(
            "show_id",
            _show.getShowId(),
            "limit",
            25,
            "export",
            "episode_segments"
        );

        if (_show.getUserEpisodesSorting() != null) {
            options.put("sorting", _show.getUserEpisodesSorting());
        }

        // If current episodes list is not empty, pre-populate next and previous
        // lists in order to avoid further calls to network for already known items
        if (_episodes.size() > 0) {
            // The forward URL starts after the last known episode, so fetched pages continue where
            // the cached list ends.
            _nextPageUrl = _api.route(
                "show_episodes",
                ObjectUtil.merge(
                    options,
                    ObjectUtil.mapStrings(
                        "last_id",
                        ((Episode) _episodes.get(_episodes.size() - 1)).getEpisodeId()
                    )
                )
            );

            // The backward URL starts from the first known episode, so backward fetches continue
            // past the cached earlier half.
            _prevPageUrl = _api.route(
                "show_episodes",
                ObjectUtil.merge(
                    options,
                    ObjectUtil.mapStrings(
                        "last_id",
                        ((Episode) _episodes.get(0)).getEpisodeId(),
                        "direction",
                        "backward"
                    )
                )
            );

            // We need to split the list of given episodes in two halves in order to
            // properly cache them
            boolean isNext = false;

            _cachedNextEpisodes = new ArrayList(_episodes.size());
            _cachedPrevEpisodes = new ArrayList(_episodes.size());

            // Traced for [A, B, C, D] with initial C: A and B go to the previous cache as [B, A],
            // nearest first, and C and D go to the next cache, so the initial episode itself opens
            // the next page.
            for (Episode episode : (List<Episode>) _episodes) {
                if (!isNext && ObjectUtil.safeEquals(episode, _episode)) {
                    isNext = true;
                }

                // Episodes with no show get this show and its id attached; those that already have
                // a show are left as they are.
                if (episode.getShow() == null) {
                    episode.setShow(_show);
                    episode.setShowId(_show.getShowId());
                }

                if (!isNext) {
                    _cachedPrevEpisodes.add(0, episode);

                    continue;
                }

                _cachedNextEpisodes.add(episode);
            }

            // Map empty lists to null for simplicity
            _cachedNextEpisodes = _cachedNextEpisodes.size() > 0 ? _cachedNextEpisodes : null;
            _cachedPrevEpisodes = _cachedPrevEpisodes.size() > 0 ? _cachedPrevEpisodes : null;
        }
        // If current episodes list is empty, simply set a next page url with no
        // a previous page url
        else {
            // Without last_id the first fetch uses only the base options, and the backward
            // direction is disabled from the start.
            _nextPageUrl = _api.route("show_episodes", options);
            _prevPageUrl = null;
            _cachedNextEpisodes = null;
            _cachedPrevEpisodes = null;
        }
    }

    @Override
    public Show getContainer() {
        return _show;
    }

    @Override
    public Episode getInitialEpisode() {
        return _episode;
    }

    @Override
    public boolean hasNextPage() {
        return _nextPageUrl != null;
    }

    @Override
    public boolean hasPrevPage() {
        return _prevPageUrl != null;
    }

    @Override
    public Observable<List<Episode>> nextPage() {
        if (!hasNextPage()) {
            return Observable.empty();
        }

        // Check if we have the next page cached
        if (_cachedNextEpisodes != null) {
            // The cache is copied and cleared, so only the first call serves it; the URL is left
            // alone, so the following call fetches the page after the last known episode.
            ArrayList episodes = new ArrayList(_cachedNextEpisodes);
            _cachedNextEpisodes = null;

            return Observable.just(episodes);
        }

        // The URL only advances when the returned Observable emits, so a second call made before
        // the first is subscribed reuses the same URL.
        return _repository
            .getEpisodesPager(_nextPageUrl)
            .doOnNext(
                new DefaultConsumer<ApiPager<Episode>>() {

                    @Override
                    protected void _accept(ApiPager<Episode> obj) {
                        // A null next URL from the response makes hasNextPage false and ends
                        // forward paging.
                        _nextPageUrl = obj.getNextUrl();
                    }
                }
            )
            .map(
                new Function<ApiPager<Episode>, List<Episode>>() {

                    @Override
                    public List<Episode> apply(ApiPager<Episode> pager)
                        throws Exception {
                        List<Episode> next = new ArrayList<>();

                        next.addAll(pager.getItems());

                        // Apply current show to all episodes
                        for (Episode episode : next) {
                            episode.setShow(_show);
                        }

                        return next;
                    }
                }
            );
    }

    @Override
    public Observable<List<Episode>> prevPage() {
        if (!hasPrevPage()) {
            return Observable.empty();
        }

        // Check if we have the previous page cached
        if (_cachedPrevEpisodes != null) {
            // Served once, like the next cache; it holds the episodes before the initial one,
            // nearest first.
            ArrayList episodes = new ArrayList(_cachedPrevEpisodes);
            _cachedPrevEpisodes = null;

            return Observable.just(episodes);
        }

        return _repository
            .getEpisodesPager(_prevPageUrl)
            .doOnNext(
                new DefaultConsumer<ApiPager<Episode>>() {

                    @Override
                    protected void _accept(ApiPager<Episode> obj) {
                        // The backward URL is replaced by the response's next URL, not a previous
                        // URL; a null value ends backward paging.
                        _prevPageUrl = obj.getNextUrl();
                    }
                }
            )
            .map(
                new Function<ApiPager<Episode>, List<Episode>>() {

                    @Override
                    public List<Episode> apply(ApiPager<Episode> pager) {
                        // Apply current show to all episodes
                        for (Episode episode : pager.getItems()) {
                            episode.setShow(_show);
                        }

                        return pager.getItems();
                    }
                }
            );
    }

    @Override
    public void reset(Episode episode) {
        // Clearing the list before _init means a non-null episode becomes a one-item list that
        // seeds both URLs, and a null episode restarts paging from the base route with no backward
        // direction.
        _episode = episode;
        _episodes = new ArrayList<>();

        _init();
    }

}
