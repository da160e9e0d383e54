package com.telmezo.data.playback.queue;

import com.telmezo.data.events.PlaybackQueueChangedEvent;
import com.telmezo.data.models.Episode;
import com.telmezo.data.playback.pager.EpisodesQueuePager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This class contains the dynamic list of episodes to be played.
 * It takes care to automatically preload two episodes pages: the one
 * immediately next to the currently selected episode and the one
 * immediately previous.
 *
 * It also provides an <pre>Observable<PlaybackQueueChangedEvent></pre> which
 * triggers an <pre>ITEM_ADDED</pre> event whenever new items are added
 * while scrolling episodes pages.
 */
public class EpisodesQueue {

    // Data access
    private final EpisodeRepository _repository;
    /**
     * Not final, because clearButKeepCurrent can swap in another pager.
     */
    private EpisodesQueuePager _pager;

    // Episodes
    private final List<Episode> _history;
    /**
     * Holds episodes not yet reached, in order after the history. moveTo reassigns it to a view
     * over the old list's tail.
     */
    private List<Episode> _playlist;
    /**
     * Points into _history at the selected episode, and -1 means nothing is selected. Entries
     * after it are episodes already visited, reached again by moveNext.
     */
    private int _historyIndex;

    // RX
    private Disposable _loadingSubscription;
    /**
     * Emits added and removed events. As a PublishSubject it gives late subscribers no past
     * events.
     */
    private final PublishSubject<PlaybackQueueChangedEvent> _subject;

    // Internal
    private boolean _loading;

    // --------------------------------------------------------------------------------------
    // Init
    // --------------------------------------------------------------------------------------

    /**
     * Class constructor.
     */
    public EpisodesQueue(EpisodesQueuePager pager, EpisodeRepository episodeRepository) {
        _pager = pager;
        _repository = episodeRepository;
        _history = new ArrayList<>();
        _playlist = new ArrayList<>();
        _historyIndex = -1;
        _loadingSubscription = null;
        _subject = PublishSubject.create();
        _loading = false;
    }

    // --------------------------------------------------------------------------------------
    // Commands and Queries
    // --------------------------------------------------------------------------------------

    /**
     * Returns an <pre>Observable<PlaybackQueueChangedEvent></pre> triggering
     * an event each time items are added to or removed from the queue.
     */
    public Observable<PlaybackQueueChangedEvent> observe() {
        return _subject;
    }

    /**
     * Loads the queue.
     */
    public Observable<List<Episode>> load() {
        // With no page to load, the observable completes without items and the queue stays empty.
        if(!_pager.hasNextPage()) {
            return Observable.empty();
        }

        // Blocks _tryPreload until this first page arrives, so only one page request runs at a
        // time.
        _loading = true;
        return _pager.nextPage()
            .observeOn(RxSchedulers.mainThread())
            .map(_repository.MAP_EPISODES)
            .doOnNext(new DefaultConsumer<List<Episode>>() {
                @Override
                protected void _accept(List<Episode> episodes) {
                    _loading = false;
                    List<Episode> firstEpisodeRemoved = new LinkedList<>(episodes);

                    // If the list is not empty, add the first episode to the history and the rest
                    // to the playlist
                    if(firstEpisodeRemoved.size() > 0) {
                        // The first episode becomes the selection. A page of 10 gives history
                        // [e0], index 0, and 9 episodes in the playlist.
                        _history.add(firstEpisodeRemoved.remove(0));
                        _historyIndex = 0;
                        _playlist.addAll(firstEpisodeRemoved);
                    }

                    _tryPreload();
                }
            });
    }

    /**
     * Releases the queue resources.
     */
    public void release() {
        if (_loadingSubscription != null) {
            _loadingSubscription.dispose();
            _loadingSubscription = null;
        }

        _history.clear();
        _playlist.clear();
        _historyIndex = -1;
    }

    /**
     * Returns true if the queue has an episode before the currently selected one.
     */
    public boolean hasPrev() {
        return _historyIndex > 0;
    }

    /**
     * Returns true if the queue has an episode after the currently selected one.
     */
    public boolean hasNext() {
        // Also true after movePrev, when visited episodes lie ahead in the history.
        return _historyIndex < (_history.size() - 1) || _playlist.size() > 0;
    }

    /**
     * Moves the selection to the previous episode (if any) and returns it.
     * Returns null otherwise.
     */
    public Episode movePrev() {
        if (!hasPrev()) {
            return null;
        }

        Episode episode = _history.get(--_historyIndex);
        _tryPreload();

        return episode;
    }

    /**
     * Moves the selection to the next episode (if any) and returns it.
     * Returns null otherwise.
     */
    public Episode moveNext() {
        if (!hasNext()) {
            return null;
        }

        // If the next episode is in the history, move the selection
        // Otherwise remove the next one from the playlist, adding it to the history
        // and add the selection
        Episode episode;
        if (_historyIndex < (_history.size() - 1)) {
            episode = _history.get(++_historyIndex);
        } else {
            // The index was at the last history entry, so after appending, the increment lands on
            // the new episode.
            episode = _playlist.remove(0);
            _history.add(episode);
            _historyIndex++;
        }

        _tryPreload();

        return episode;
    }

    /**
     * Move the selection to the specified episode (if any).
     * The episode will be searched first withing the history and
     * then into the playlist.
     */
    public boolean moveTo(Episode episode) {
        // Do not change anything if the episode is already the one currently selected
        if(_historyIndex >= 0 && _history.get(_historyIndex).equals(episode)) {
            return false;
        }

        // Check if the episode is contained into the history
        if(_history.contains(episode)) {
            // Only the index moves. The history keeps its order, and later episodes stay reachable
            // by moveNext.
            _historyIndex = _history.indexOf(episode);
            _tryPreload();
            return true;
        }

        // Check if the episode is contained into the playlist
        if(_playlist.contains(episode)) {
            // Moves all episodes in the playlist before the selected episode to the history
            // (included the selected one itself)
            int playlistRemoveIndex = _playlist.indexOf(episode) + 1;
            // Both lists are views of the old playlist, which is not modified afterwards, so
            // movedToHistory still reads the right items after _playlist is reassigned. For
            // example, with playlist [a,b,c,d] and target b, history gains a and b and the
            // playlist becomes [c,d].
            List<Episode> movedToHistory = _playlist.subList(0, playlistRemoveIndex);
            _playlist = _playlist.subList(playlistRemoveIndex, _playlist.size());

            // Add episodes moved from playlist to history
            _history.addAll(movedToHistory);

            _historyIndex = _history.size() - 1;
            _tryPreload();
            return true;
        }

        return false;
    }

    /**
     * Returns true if the episode if contained, otherwise false.
     */
    public boolean contains(Episode episode) {
        return _history.contains(episode) || _playlist.contains(episode);
    }

    /**
     * Clear current playlist and history except the currently selected episode.
     */
    public void clearButKeepCurrent() {
        clearButKeepCurrent(null);
    }

    /**
     * Clear current playlist and history except the currently selected episode.
     * If a new pager is provided, it will also replace the existing pager.
     */
    public void clearButKeepCurrent(EpisodesQueuePager newPager) {
        if(_playlist.size() <= 0 && _history.size() <= 0) {
            return;
        }

        // Get the episode currently selected
        Episode current = getCurrentEpisode();

        // Get other episodes to be removed
        List<Episode> removed = getEpisodes();
        // Now holds every other episode, which the removal event reports.
        removed.remove(current);

        // Clear episodes
        _playlist.clear();
        _history.clear();

        // Add the current episode back
        _history.add(current);
        // The kept episode is the only entry and is selected at index 0. The pager then restarts
        // from it.
        _historyIndex = 0;

        // Trigger event
        if(removed.size() > 0) {
            // The removal event goes out before the pager is reset and new pages are requested.
            _subject.onNext(PlaybackQueueChangedEvent.removed(removed));
        }

        // Cancel any page request still running against the old pager
        if (_loadingSubscription != null) {
            _loadingSubscription.dispose();
            _loadingSubscription = null;
            _loading = false;
        }

        // Replace the existing pager (if any)
        if(newPager != null) {
            _pager = newPager;
        }

        // Reset the pager
        _pager.reset(current);

        // Try to preload new pages (if any)
        _tryPreload();
    }

    /**
     * Returns all episodes in the current queue (in order).
     */
    public List<Episode> getEpisodes() {
        List<Episode> episodes = new ArrayList<>();
        episodes.addAll(_history);
        episodes.addAll(_playlist);
        return episodes;
    }

    /**
     * Returns the episode after the selected one (if any).
     */
    public Episode getNextEpisode() {
        if (_historyIndex < (_history.size() - 1)) {
            return _history.get(_historyIndex+1);
        } else if (_playlist.size() > 0) {
            return _playlist.get(0);
        }
        return null;
    }

    /**
     * Returns all episodes after the selected one (if any).
     */
    public List<Episode> getNextEpisodes() {
        List<Episode> episodes = new ArrayList<>();
        if(_historyIndex < (_history.size() - 1)) {
            episodes.addAll(_history.subList(_historyIndex+1, _history.size()));
        }
        episodes.addAll(_playlist);
        return episodes;
    }

    /**
     * Returns the currently selected episode.
     */
    public Episode getCurrentEpisode() {
        // Check if there is a current episode
        if (_historyIndex == -1 || _history.size() == 0) {
            return null;
        }

        return _history.get(_historyIndex);
    }

    public Object getContainer() {
        return _pager.getContainer();
    }

    /**
     * Returns the initially selected episode.
     */
    public Episode getInitialEpisode() {
        return _pager.getInitialEpisode();
    }

    @Override
    public String toString() {
        return "{" +
            " EpisodesQueue" +
            " container: " + _pager.getContainer() +
            ", initial episode: " + _pager.getInitialEpisode() + "}";
    }

    // --------------------------------------------------------------------------------------
    // Internals
    // --------------------------------------------------------------------------------------

    private void _tryPreload() {
        // At most one page request is in flight at a time, and each handler clears this flag.
        if(_loading) {
            return;
        }

        // The next page has priority and is requested once 3 or fewer episodes remain in the
        // playlist. The previous page is requested only when the selection is within the first
        // four history entries. Each handler calls back here, so pages keep loading one at a time
        // until both margins are met or the pager runs out.
        if (_playlist.size() <= 3 && _pager.hasNextPage()) {
            // Preload the next page
            _loading = true;
            _loadingSubscription = _pager.nextPage()
                .map(_repository.MAP_EPISODES)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(new HandleNextPageAction());
        } else if (_historyIndex <= 3 && _pager.hasPrevPage()) {
            // Preload the previous page
            _loading = true;
            _loadingSubscription = _pager.prevPage()
                .map(_repository.MAP_EPISODES)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(new HandlePrevPageAction());
        }
    }

    private void _handleNextPage(List<Episode> episodes) {
        _loading = false;
        episodes = _filterEpisodes(episodes);
        // If every episode was filtered out, no event is sent, but preloading still continues.
        if (episodes.size() > 0) {
            // Get the index at which the following episodes are added
            int addAtIndex = _history.size() + _playlist.size();

            // Add episodes to the playlist
            _playlist.addAll(episodes);

            // Notify episodes added
            _subject.onNext(PlaybackQueueChangedEvent.added(episodes, addAtIndex));
        }

        // Try to preload more episodes
        _tryPreload();
    }

    /**
     * Prepends a previous page. The page is reversed before insertion, so its last item ends at
     * index 0, and the event reports that reversed order at index 0. The selection index shifts by
     * the count, so index 1 plus 4 new episodes gives 5, still the same episode.
     */
    private void _handlePrevPage(List<Episode> episodes) {
        _loading = false;
        episodes = _filterEpisodes(episodes);
        if (episodes.size() > 0) {
            // Get the index at which the following episodes are added
            final int addAtIndex = 0;

            // Reverse episodes
            Collections.reverse(episodes);

            // Add episodes to the history, on top of any existing episodes
            _history.addAll(addAtIndex, episodes);

            // Update the index of the episode currently playing, adding the number
            // of episodes added on top (and moving down the list)
            _historyIndex += episodes.size();

            // Notify episodes added
            _subject.onNext(PlaybackQueueChangedEvent.added(episodes, addAtIndex));
        }

        // Try to preload more episodes
        _tryPreload();
    }

    private void _handleLoadError() {
        // Only the flag is reset, and nothing retries until a later move or page calls
        // _tryPreload.
        _loading = false;
    }

    /**
     * Drops episodes already in the history or playlist, so overlapping pages add no duplicates.
     * Each lookup is linear in the queue size.
     */
    private List<Episode> _filterEpisodes(List<Episode> episodes) {
        List<Episode> filtered = new ArrayList<Episode>(episodes.size());
        for (Episode episode : episodes) {
            if (!_history.contains(episode) && !_playlist.contains(episode)) {
                filtered.add(episode);
            }
        }

        return filtered;
    }

    // --------------------------------------------------------------------------------------
    // Observers
    // --------------------------------------------------------------------------------------

    private class HandleNextPageAction extends DefaultObserver<List<Episode>> {
        @Override
        protected void _onNext(List<Episode> episodes) {
            _handleNextPage(episodes);
        }

        @Override
        protected void _onError(Throwable e) {
            _handleLoadError();
        }
    }

    private class HandlePrevPageAction extends DefaultObserver<List<Episode>> {
        @Override
        protected void _onNext(List<Episode> episodes) {
            _handlePrevPage(episodes);
        }

        @Override
        protected void _onError(Throwable e) {
            _handleLoadError();
        }
    }
}
