/*
 * Wraps an EpisodesQueue in a player: queue edits go to the queue and are announced as
 * PlaybackQueueChangedEvent, and navigation moves the queue's cursor before handing off to the
 * subclass's _moveTo. Loading fetches the playback auth token on the io scheduler and pairs it
 * with the queue's episodes. On completion it subscribes to queue changes, positions on the
 * current episode without loading or playing, and finally reports LOADED. Each queue change is
 * re-emitted to this player's observers and passed to the add/remove hooks together with the
 * token, which is null when invalid.
 */
package com.telmezo.playback.players;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.AuthSSO;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.playback.queue.EpisodesQueue;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EpisodesQueuePlayer extends AsyncPlayer {

    final static Logger LOGGER = LoggerFactory.getLogger(EpisodesQueuePlayer.class);

    protected final EpisodesQueue _queue;
    protected UserManager _userManager;

    /**
     * Holds the load stream until it completes, then is overwritten by the queue-change stream, so
     * _release always disposes whichever one is live.
     */
    Disposable _queueSubscription;

    /**
     * Set to true in the constructor; subclasses read it when an episode ends, e.g.
     * EpisodesLocalPlayer pauses instead of advancing when it is false.
     */
    private boolean _continuousPlaybackEnabled;

    public EpisodesQueuePlayer(String playerId, @NonNull EpisodesQueue queue, @NonNull UserManager userManager) {
        super(playerId);

        _queue = queue;
        _continuousPlaybackEnabled = true;

        _userManager = userManager;
    }

    public EpisodesQueue getQueue() {
        return _queue;
    }

    public void addToQueue(@NonNull List<Episode> episodes) {
        // The index returned by the queue is carried in the event so observers know where the new
        // episodes were inserted.
        int position = _queue.addEpisodes(episodes);
        _notify(PlaybackQueueChangedEvent.added(episodes, position));
    }

    public void removeFromQueue(@NonNull Episode episode) {
        _queue.removeEpisode(episode);
        _notify(PlaybackQueueChangedEvent.removed(episode));
    }

    public void reorderEpisodeInQueue(int fromPosition, int toPosition) {
        // The episode is read before the reorder, so fromPosition indexes the upcoming episodes
        // from getNextEpisodes, not the full list; an out-of-range index makes get throw before
        // the queue is touched.
        Episode episode = _queue.getNextEpisodes().get(fromPosition);
        _queue.reorderEpisode(fromPosition, toPosition);
        _notify(PlaybackQueueChangedEvent.reordered(episode, toPosition));
    }

    public boolean hasNext() {
        return _queue.hasNext();
    }

    public void moveNext() {
        Episode nextEpisode = _queue.moveNext();
        // At the end of the queue nothing moves and the playback state is left as it is; otherwise
        // the new episode only plays if something is playing now.
        if (nextEpisode == null) return;

        _moveTo(nextEpisode, true, isPlaying());
    }

    public void moveTo(Episode episode) {
        if (episode == null) return;

        // The cursor is moved first so that the subclass's _moveTo sees the updated queue, e.g.
        // when it asks for getNextEpisode to preload.
        _queue.moveTo(episode);
        _moveTo(episode, true, isPlaying());
    }

    protected abstract void _moveTo(@NonNull Episode episode, boolean load, boolean play);

    protected abstract void _onPlaybackQueueEpisodesAdded(@NonNull PlaybackQueueChangedEvent event, AuthSSO authSSO);

    protected abstract void _onPlaybackQueueEpisodesRemoved(@NonNull PlaybackQueueChangedEvent event);

    @Override
    protected void _load() {
        // Get the playback auth token and load episodes from the queue
        _queueSubscription = (Disposable) _userManager.getPlaybackAuthSSOToken()
                .defaultIfEmpty(AuthSSO.getInvalidAuthSSO())
                .map(authSSO -> new Pair<>(_queue.getEpisodes(), authSSO))
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<Pair<List<Episode>, AuthSSO>>() {

                    @Override
                    protected void _onNext(@NonNull Pair<List<Episode>, AuthSSO> response) {
                        List<Episode> episodes = response.first;
                        // Hooks never see an invalid token: defaultIfEmpty supplies one when no
                        // token is available, and it becomes null here.
                        AuthSSO authSSO = response.second.isValid() ? response.second : null;

                        _onPlaybackQueueEpisodesLoaded(episodes, authSSO);
                    }

                    @Override
                    protected void _onCompleted() {
                        // The current episode must exist in the queue
                        Episode currentEpisode = _queue.getCurrentEpisode();

                        // An empty queue, or one without a current episode, ends loading in ERROR
                        // with no queue subscription and no _moveTo.
                        if (currentEpisode == null) {
                            _setState(State.ERROR);
                            return;
                        }

                        // Subscribe to the queue change
                        _queueSubscription = _queue.observe()
                                .flatMap(event -> _userManager.getPlaybackAuthSSOToken()
                                        .defaultIfEmpty(AuthSSO.getInvalidAuthSSO())
                                        .map(authSSO -> new Pair<>(event, authSSO)))
                                .observeOn(RxSchedulers.mainThread())
                                .subscribe(new HandleQueueChange());

                        // Move to the current episode, but without loading and starting the playback
                        _moveTo(currentEpisode, false, false);

                        // Finish loading and set the player as LOADED
                        _onPlaybackQueueEpisodesLoadComplete();
                    }

                    // Reached when the token request fails, so the player ends in ERROR and never
                    // subscribes to queue changes.
                    @Override
                    protected void _onError(@NonNull Throwable error) {
                        LOGGER.error(String.format("[%s] Error while loading queue: %s", getName(), error.getMessage()));
                        _setState(State.ERROR, error);
                    }
                });
    }

    protected void _onPlaybackQueueEpisodesLoaded(List<Episode> episodes, AuthSSO authSSO) {
        // No-op by default
    }

    /**
     * Runs last in _onCompleted, after _moveTo has set up the current episode, so LOADED is only
     * reported once a current episode is in place.
     */
    protected void _onPlaybackQueueEpisodesLoadComplete() {
        _setState(State.LOADED);
    }

    @Override
    protected void _release() {
        // Disposing before releasing the queue stops queue events from reaching the hooks
        // afterwards.
        if (_queueSubscription != null) {
            _queueSubscription.dispose();
            _queueSubscription = null;
        }

        _queue.release();
    }

    public Episode getCurrentEpisode() {
        return _queue.getCurrentEpisode();
    }

    public List<Episode> getEpisodes() {
        return _queue.getEpisodes();
    }

    public List<Episode> getNextEpisodes() {
        return _queue.getNextEpisodes();
    }

    public void setContinuousPlaybackEnabled(boolean enabled) {
        _continuousPlaybackEnabled = enabled;
    }

    protected boolean isContinuousPlaybackEnabled() {
        return _continuousPlaybackEnabled;
    }

    private class HandleQueueChange extends DefaultConsumer<Pair<PlaybackQueueChangedEvent, AuthSSO>> {

        @Override
        protected void _accept(@NonNull Pair<PlaybackQueueChangedEvent, AuthSSO> pair) {
            PlaybackQueueChangedEvent event = pair.first;
            AuthSSO authSSO = pair.second.isValid() ? pair.second : null;

            // Every change is forwarded first; types other than added or removed, such as
            // reordered, are only forwarded.
            _notify(event);

            switch (event.getType()) {
                case ITEM_ADDED:
                    _onPlaybackQueueEpisodesAdded(event, authSSO);
                    break;
                case ITEM_REMOVED:
                    _onPlaybackQueueEpisodesRemoved(event);
                    break;
            }
        }

    }

}
