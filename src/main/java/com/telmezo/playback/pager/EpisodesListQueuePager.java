/*
 * Pages through a fixed in-memory episode list split at a current index, with no fetching.
 * nextPage emits the current episode and everything after it, and prevPage emits everything before
 * it, each at most once until reset recomputes the index and flags. Both emitted lists are subList
 * views of the given list.
 */
package com.telmezo.playback.pager;

import com.telmezo.data.models.Episode;

import io.reactivex.Observable;

import java.util.List;

public class EpisodesListQueuePager implements EpisodesQueuePager {

    private List _episodes;
    private int _current;
    private boolean _hasNext;
    private boolean _hasPrev;

    /**
     * An empty list gives a null initial episode, so reset puts the index at 0 and nextPage later
     * emits one empty list.
     */
    public EpisodesListQueuePager(List<Episode> episodes) {
        this(episodes, episodes.size() > 0 ? episodes.get(0) : null);
    }

    public EpisodesListQueuePager(List<Episode> episodes, Episode initialEpisode) {
        _episodes = episodes;
        reset(initialEpisode);
    }

    @Override
    public Object getContainer() {
        return _episodes.isEmpty() ? null : _episodes.get(0);
    }

    @Override
    public Episode getInitialEpisode() {
        return _episodes.isEmpty() ? null : (Episode) _episodes.get(_current);
    }

    @Override
    public boolean hasNextPage() {
        return _hasNext;
    }

    @Override
    public boolean hasPrevPage() {
        return _hasPrev;
    }

    @Override
    public Observable<List<Episode>> nextPage() {
        if (!_hasNext) {
            return Observable.empty();
        }

        _hasNext = false;

        // With five episodes and the current one at index 2, this emits indices 2 to 4, and
        // prevPage emits 0 and 1.
        return Observable.just(_episodes.subList(_current, _episodes.size()));
    }

    @Override
    public Observable<List<Episode>> prevPage() {
        if (!_hasPrev) {
            return Observable.empty();
        }

        _hasPrev = false;

        return Observable.just(_episodes.subList(0, _current));
    }

    @Override
    public void reset(Episode episode) {
        _current = episode != null ? _episodes.indexOf(episode) : 0;
        _hasNext = true;
        _hasPrev = _current > 0;
    }

}
