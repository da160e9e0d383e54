/*
 * Connects an episode queue to an asynchronous player so navigation commands move the queue and
 * then hand the chosen episode to the subclass through _moveTo. _load subscribes to the queue's
 * first page. Each emitted list runs the _onPlaybackQueueEpisodesLoaded hook and then sends an
 * added event at index 0. On completion the player subscribes to queue changes, selects the
 * current episode without playing it, and marks the load complete. _queueSubscription holds the
 * load subscription first and the change subscription afterwards, and _release disposes whichever
 * one is held before releasing the queue.
 */
package com.telmezo.data.playback.players;

import com.telmezo.data.events.PlaybackQueueChangedEvent;
import com.telmezo.data.models.Episode;
import com.telmezo.data.playback.queue.EpisodesQueue;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends a simple async player with episode queue features.
 */
abstract public class EpisodesQueuePlayer extends AsyncPlayer {
    // Log
    private static final Logger LOGGER = LoggerFactory.getLogger(EpisodesQueuePlayer.class);

    // Queue
    private final EpisodesQueue _queue;
    /**
     * Starts as true in the constructor. This class only stores the flag, and subclasses read it
     * through isContinuousPlaybackEnabled.
     */
    private boolean _continuousPlaybackEnabled;

    // Internals
    private Disposable _queueSubscription;

    // --------------------------------------------------------------------------------------
    // Init / release
    // --------------------------------------------------------------------------------------

    /**
     * Class constructor.
     */
    public EpisodesQueuePlayer(String name, EpisodesQueue episodesQueue) {
        super(name);
        _queue = episodesQueue;
        _continuousPlaybackEnabled = true;
    }

    // --------------------------------------------------------------------------------------
    // Commands
    // --------------------------------------------------------------------------------------

    public EpisodesQueue getQueue() {
        return _queue;
    }

    public boolean hasPrev() {
        return _queue.hasPrev();
    }

    public boolean hasNext() {
        return _queue.hasNext();
    }

    public void movePrev() {
        final Episode episode = _queue.movePrev();
        if(episode == null) {
            return;
        }

        // The queue returns null at the first history entry, so nothing happens there. The new
        // episode starts playing only if the player was already playing.
        _moveTo(episode, true, isPlaying());
    }

    public void moveNext() {
        final Episode episode = _queue.moveNext();
        if(episode == null) {
            return;
        }

        _moveTo(episode, true, isPlaying());
    }

    public void moveTo(Episode episode) {
        if(episode == null) {
            return;
        }

        // The queue returns false both when the episode is already current and when it is not in
        // the queue, so neither case reselects or restarts it.
        if(!_queue.moveTo(episode)) {
            return;
        }

        _moveTo(episode, true, isPlaying());
    }

    @Override
    protected void _load() {
        // Load queue
        _queueSubscription = _queue.load()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(new DefaultObserver<List<Episode>>() {

                @Override
                protected void _onNext(List<Episode> episodes) {
                    // The hook runs before the added event, so subclasses see the episodes before
                    // listeners do.
                    _onPlaybackQueueEpisodesLoaded(episodes);

                    // Notify episodes added to the playback queue
                    _notify(PlaybackQueueChangedEvent.added(episodes, 0));
                }

                @Override
                protected void _onCompleted() {
                    // If the pager had no page, load() returns an empty Observable and only this
                    // callback runs. A first page with no episodes also leaves no current episode,
                    // so both cases end in ERROR.
                    final Episode currentEpisode = _queue.getCurrentEpisode();
                    if (currentEpisode == null) {
                        _setState(State.ERROR);
                        return;
                    }

                    // Subscribe playback queue
                    _queueSubscription = _queue.observe()
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new HandleQueueChange());

                    // Set initially selected episode (without starting playback)
                    _moveTo(currentEpisode, false, false);

                    // Notify loading complete
                    _onPlaybackQueueEpisodesLoadComplete();
                }

                @Override
                protected void _onError(Throwable e) {
                    // Only the message is logged. The throwable itself goes into the ERROR state.
                    LOGGER.error(String.format("[%s] Error while loading queue: %s", getName(), e.getMessage()));
                    _setState(State.ERROR, e);
                }
            });
    }

    protected void _onPlaybackQueueEpisodesLoaded(List<Episode> episodes) {
        // Do nothing
    }

    protected void _onPlaybackQueueEpisodesLoadComplete() {
        // Subclasses that override this must still reach LOADED themselves, for example by calling
        // super.
        _setState(State.LOADED);
    }

    @Override
    protected void _release() {
        // Cancel queue subscription
        if (_queueSubscription != null) {
            // Disposing before the queue clears its lists stops any further change events from
            // reaching a released player.
            _queueSubscription.dispose();
            _queueSubscription = null;
        }

        // Release queue
        _queue.release();
    }

    public Episode getCurrentEpisode() {
        return _queue.getCurrentEpisode();
    }
    
    public List<Episode> getEpisodes() {
        return _queue.getEpisodes();
    }

    /**
     * The queue builds a new list from the history entries after the current index followed by the
     * playlist. For example, with index 1 in a history of 3 and a playlist of 2, the list holds 3
     * episodes.
     */
    public List<Episode> getNextEpisodes() {
        return _queue.getNextEpisodes();
    }

    public void setContinuousPlaybackEnabled(boolean value) {
        _continuousPlaybackEnabled = value;
    }

    protected boolean isContinuousPlaybackEnabled() {
        return _continuousPlaybackEnabled;
    }

    // --------------------------------------------------------------------------------------
    // Abstract
    // --------------------------------------------------------------------------------------

    abstract protected void _moveTo(Episode episode, boolean andEmitEvent, boolean andPlay);

    abstract protected void _onPlaybackQueueEpisodesAdded(PlaybackQueueChangedEvent event);

    abstract protected void _onPlaybackQueueEpisodesRemoved(PlaybackQueueChangedEvent event);

    abstract public long getSegmentDuration();

    abstract public long getSegmentPosition();

    // --------------------------------------------------------------------------------------
    // Event Handlers
    // --------------------------------------------------------------------------------------

    private class HandleQueueChange extends DefaultConsumer<PlaybackQueueChangedEvent> {

        /**
         * Every event is forwarded to listeners before it is dispatched. Event types other than
         * the two cases below are only forwarded.
         */
        @Override
        protected void _accept(PlaybackQueueChangedEvent event) {
            // Propagate event
            _notify(event);

            // Handle event
            switch(event.getType()) {
                case ITEM_ADDED:
                    // The event's index is the insertion point. Next pages are added at the end of
                    // the queue, and previous pages are added at 0 in reversed order, which shifts
                    // the current index.
                    _onPlaybackQueueEpisodesAdded(event);
                    break;

                case ITEM_REMOVED:
                    // The queue sends this event from clearButKeepCurrent, listing every episode
                    // except the current one.
                    _onPlaybackQueueEpisodesRemoved(event);
                    break;
            }
        }
    }
}
