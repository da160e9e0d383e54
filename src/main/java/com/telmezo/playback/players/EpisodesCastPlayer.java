/*
 * Mirrors the local episode queue onto a Google Cast receiver through a RemoteMediaClient, and
 * mirrors the receiver's status back into the player. Transport hooks forward to the client. Load,
 * add and remove events are encoded into MediaQueueItem arrays and loaded into, inserted into or
 * removed from the remote queue. CastClientListener is attached once loading completes and turns
 * remote status updates into player State and local current-episode changes. State changes drive
 * listening tracking: PLAYING schedules a delayed start event, and pausing, stopping, errors and
 * endings publish a stop event, using a shared stopwatch and the pending start subscription.
 */
package com.telmezo.playback.players;

import android.content.Context;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.managers.ConsentManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.AuthSSO;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.time.AndroidStopwatch;
import com.telmezo.data.time.Stopwatch;
import com.telmezo.data.util.FunctionalUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackEpisodeEvent;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.playback.cast.MediaQueueItemFactory;
import com.telmezo.playback.cast.MediaStatusHelper;
import com.telmezo.playback.queue.EpisodesQueue;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the underscored hooks of EpisodesQueuePlayer; moveTo, getQueue, _setState, _notify
 * and _userManager come from that base.
 */
public class EpisodesCastPlayer extends EpisodesQueuePlayer {
    private static final Logger LOGGER = LoggerFactory.getLogger(EpisodesCastPlayer.class);

    private final EventBus _bus;
    private final RemoteMediaClient _castClient;
    private final RemoteMediaClient.Listener _castClientListener;
    private final MediaQueueItemFactory _itemFactory;
    /**
     * Episode last passed to _moveTo; tracking reads this field, so start and stop events refer to
     * it rather than to the queue's current episode.
     */
    private Episode _currentEpisode;
    /**
     * Episodes and insert position from an add event that arrived while the client had no media
     * status; the listener inserts them once the remote queue holds items, then resets the
     * position to -1.
     */
    private List _episodesToAdd;
    private int _episodesToAddPosition;
    /**
     * Started when a tracking session opens and reset after it closes; isStarted serves as the
     * flag that a session is open.
     */
    private final Stopwatch _stopwatch;
    /**
     * Pending delayed start notification; it is null before scheduling and again after the start
     * event is published, so _notifyStop uses it to tell whether a start went out.
     */
    private Disposable _startSubscription;

    public EpisodesCastPlayer(
            Context context,
            EventBus bus,
            AppConfig appConfig,
            UserManager userManager,
            ConsentManager consentManager,
            EpisodesQueue queue
    ) {
        super("cast_queue", queue, userManager);

        _bus = bus;
        // Built through an overridable method while still inside the constructor.
        _stopwatch = _createStopwatch();
        // Created here but registered only in _onPlaybackQueueEpisodesLoadComplete.
        _castClientListener = new CastClientListener();
        // A Cast session must be current when the player is built, because its client is read once
        // here and kept for the player's lifetime.
        _castClient = getRemoteMediaClient(context);
        _itemFactory = getMediaQueueItemFactory(appConfig, consentManager);
    }

    /**
     * Reads the client of the current session from the shared CastContext; it is overridable so
     * another client can be supplied.
     */
    protected RemoteMediaClient getRemoteMediaClient(Context context) {
        return CastContext.getSharedInstance(context).getSessionManager()
                .getCurrentCastSession().getRemoteMediaClient();
    }

    protected MediaQueueItemFactory getMediaQueueItemFactory(
            AppConfig appConfig,
            ConsentManager consentManager
    ) {
        return new MediaQueueItemFactory.Android(appConfig, consentManager);
    }

    @Override
    protected void _play() {
        // Without a media status there is no remote item to control, so play does nothing.
        if (_castClient.getMediaStatus() == null) {
            return;
        }

        // If the current queue is empty there's nothing to play, so we rebuild the whole queue
        if (_castClient.getMediaStatus().getQueueItemCount() == 0) {
            _prepareReloadQueue();
        } else {
            _castClient.play();
        }
    }

    private void _prepareReloadQueue() {
        // The token is fetched on the io scheduler and the reload runs on the main thread; a token
        // failure still reloads, passing a null token to the encoder.
        _userManager.getPlaybackAuthSSOToken()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(sso -> _reloadQueue((AuthSSO) sso), e -> _reloadQueue(null));
    }

    /**
     * Rebuilds the whole remote queue from the local queue, starting at the local current episode.
     * Example: local [A, B, C] with current B gives position 1; no current episode gives 0, and
     * one missing from the list gives indexOf -1, which is clamped to 0.
     */
    private void _reloadQueue(AuthSSO sso) {
        List episodes = getQueue().getEpisodes();

        if (episodes.isEmpty()) {
            LOGGER.debug("RELOAD: nothing to load");
            return;
        }

        Episode currentEpisode = getQueue().getCurrentEpisode();
        List mediaQueueItems = _itemFactory.encode(episodes, sso);
        int position = Math.max(0, currentEpisode != null ? episodes.indexOf(currentEpisode) : 0);

        // An empty encoding result leaves the remote queue untouched.
        if (mediaQueueItems.size() == 0) {
            return;
        }

        LOGGER.debug(String.format("[%s] reloading %d episodes to queue", getName(), mediaQueueItems.size()));

        MediaQueueItem[] items = (MediaQueueItem[]) mediaQueueItems.toArray(new MediaQueueItem[mediaQueueItems.size()]);
        // Loads the items as a new remote queue starting at index position, with repeat mode 0,
        // which is repeat off in the Cast SDK.
        _castClient.queueLoad(items, position, 0, null);
    }

    @Override
    protected void _pause() {
        _castClient.pause();
    }

    @Override
    protected void _seek(long positionMs) {
        _castClient.seek(positionMs);
    }

    @Override
    protected long _getPosition() {
        // The client interpolates this between receiver status updates, so it may differ slightly
        // from the receiver's real position.
        return _castClient.getApproximateStreamPosition();
    }

    @Override
    protected long _getDuration() {
        return _castClient.getStreamDuration();
    }

    @Override
    protected void _moveTo(Episode episode, boolean rewind, boolean play) {
        // itemIndex holds a remote item id, not a position. It comes from decoding each remote
        // item and is -1 when there is no status or no match.
        int itemIndex = findItemIdForEpisode(episode, _castClient.getMediaStatus());

        if (itemIndex >= 0) {
            // Jumps only when the match differs from the item already current, so selecting the
            // current episode again does not restart it.
            if (_castClient.getCurrentItem() == null || itemIndex != _castClient.getCurrentItem().getItemId()) {
                LOGGER.debug(String.format("[%s] Jump to item %d", getName(), itemIndex));
                _castClient.queueJumpToItem(itemIndex, null);
            }
        } else {
            LOGGER.debug(String.format("[%s] Episodes not ready in the remote queue. Ignore move to episode %d", getName(), episode.getEpisodeId()));
        }

        // The change event carries the old _currentEpisode as the previous one, so it must be
        // published before the field is overwritten.
        if (!ObjectUtil.safeEquals(episode, _currentEpisode)) {
            _notify(PlaybackEpisodeChangeEvent.create(episode, _currentEpisode));
        }

        _currentEpisode = episode;

        if (play) {
            // BUFFERING is set at once; later listener status updates move the state on when the
            // receiver reports playing.
            _setState(State.BUFFERING);
            _castClient.play();
        }
    }

    @Override
    protected void _release() {
        // Detaching the listener keeps remote updates from changing state after release; the final
        // change event reports that no episode is current.
        super._release();

        _castClient.removeListener(_castClientListener);

        _notify(PlaybackEpisodeChangeEvent.create(null, getCurrentEpisode()));
    }

    @Override
    protected void _onPlaybackQueueEpisodesLoaded(List episodes, AuthSSO authSSO) {
        // When the receiver already has a status, episodes already on it are filtered out and the
        // remote current item stays current; otherwise the first episode becomes current. Example:
        // remote [A, B], incoming [A, B, C], remote current B: only C is encoded and appended,
        // then moveTo(B) runs.
        LOGGER.debug(String.format("[%s] Episodes to load: %s", getName(), episodes));

        Episode currentEpisode;

        // If the remote queue already exists, only load the episodes it is missing
        if (_castClient.getMediaStatus() != null) {
            List loadedEpisodes = _itemFactory.decode(_castClient.getMediaStatus().getQueueItems());

            // Remove already added episodes
            episodes = FunctionalUtil.filter(episodes, object -> !loadedEpisodes.contains((Episode) object));

            currentEpisode = _itemFactory.decode(_castClient.getCurrentItem());
        }
        else {
            // With no status, at least one episode is required, since get(0) throws on an empty
            // list.
            currentEpisode = (Episode) episodes.get(0);
        }

        List mediaQueueItems = _itemFactory.encode(episodes, authSSO);
        // After filtering, currentEpisode is often no longer in episodes, and indexOf's -1 clamps
        // to 0; this position is used only by queueLoad.
        int position = Math.max(0, currentEpisode != null ? episodes.indexOf(currentEpisode) : 0);

        if (mediaQueueItems.size() > 0) {
            LOGGER.debug(String.format("[%s] loading %d episodes to queue", getName(), mediaQueueItems.size()));

            MediaQueueItem[] items = (MediaQueueItem[]) mediaQueueItems.toArray(new MediaQueueItem[mediaQueueItems.size()]);
            // A status with zero items takes the queueLoad path, so the start index applies.
            if (_castClient.getMediaStatus() != null && _castClient.getMediaStatus().getQueueItemCount() > 0) {
                // Append the missing episodes so the items already on the remote queue are kept.
                _castClient.queueInsertItems(items, 0, null);
            } else {
                _castClient.queueLoad(items, position, 0, null);
            }
        }

        // Move to current episode
        if (currentEpisode != null) {
            LOGGER.debug(String.format("[%s] move to loading episode %d", getName(), currentEpisode.getEpisodeId()));
            // Aligns the player with currentEpisode through the base class's moveTo.
            moveTo(currentEpisode);
        }
    }

    @Override
    protected void _onPlaybackQueueEpisodesLoadComplete() {
        // The state passes through LOADED first, then moves to BUFFERING or PLAYING if the
        // receiver is already active, so joining a session that is already playing shows the
        // remote state.
        _setState(State.LOADED);

        if (_castClient.isBuffering()) {
            _setState(State.BUFFERING);
        } else if (_castClient.isPlaying()) {
            _setState(State.PLAYING);
        }

        // Listen to the CAST API
        _castClient.addListener(_castClientListener);
    }

    @Override
    protected void _onPlaybackQueueEpisodesAdded(PlaybackQueueChangedEvent event, AuthSSO authSSO) {
        LOGGER.debug(String.format("[%s] ADD: Episodes to add: %s", getName(), event.getEpisodes()));

        // In case we did not load the queue yet, add episodes once load completes
        if (_castClient.getMediaStatus() == null) {
            // A later add that arrives before the status exists replaces this pending one; the
            // listener consumes it in _addPendingEpisodesIfNeeded.
            _episodesToAdd = event.getEpisodes();
            _episodesToAddPosition = event.getPosition();

            LOGGER.debug(String.format("[%s] ADD: wait until load completes", getName()));
            return;
        }

        _addEpisodes(event.getEpisodes(), event.getPosition(), authSSO);
    }

    /**
     * Inserts episodes not yet on the receiver before the item now at index position, or appends
     * them when position is at or past the end. Example: with five remote items, position 2
     * inserts before the third item's id; position 5 leaves beforeInsertId at 0, which the Cast
     * SDK treats as append.
     */
    private void _addEpisodes(List episodes, int position, AuthSSO authSSO) {
        // Remote items are decoded to episodes, so membership is tested with Episode equality
        // rather than item ids.
        List queueItems = _itemFactory.decode(_castClient.getMediaStatus().getQueueItems());

        LOGGER.debug(String.format("[%s] ADD: Episodes on CAST: %s", getName(), queueItems));

        // Filter episodes already in the queue
        episodes = FunctionalUtil.filter(episodes, object -> !queueItems.contains((Episode) object));

        // All episodes already in the queue, we have nothing to add
        if (episodes.size() == 0) {
            LOGGER.debug(String.format("[%s] ADD: no episodes to add to CAST", getName()));
            return;
        }

        // Add episodes
        List mediaQueueItems = _itemFactory.encode(episodes, authSSO);

        // An empty encoding after a non-empty filter is logged as a warning and nothing is sent.
        if (mediaQueueItems.size() == 0) {
            LOGGER.warn(String.format("[%s] ADD: Unable to add episodes to queue", getName()));
            return;
        }

        MediaQueueItem[] items = (MediaQueueItem[]) mediaQueueItems.toArray(new MediaQueueItem[mediaQueueItems.size()]);
        int beforeInsertId = 0;

        if (_castClient.getMediaStatus().getQueueItemCount() > position) {
            beforeInsertId = _castClient.getMediaStatus().getQueueItem(position).getItemId();
        }

        LOGGER.debug(String.format("[%s] ADD: adding %d items (%d episodes) to queue at position %d (item id: %d)",
                getName(), mediaQueueItems.size(), episodes.size(), position, beforeInsertId));

        _castClient.queueInsertItems(items, beforeInsertId, null);
    }

    @Override
    protected void _onPlaybackQueueEpisodesRemoved(PlaybackQueueChangedEvent event) {
        // Maps each episode to remove onto the remote item ids that hold it; requested episodes
        // not on the receiver are skipped.
        LOGGER.debug(String.format("[%s] REMOVE: Episodes to remove: %s", getName(), event.getEpisodes()));

        if (_castClient.getMediaStatus() == null || _castClient.getMediaStatus().getQueueItems() == null) {
            LOGGER.warn(String.format("[%s] REMOVE: Unable to remove episodes from queue", getName()));
            return;
        }

        // Build an array of item ids
        int numItemIdsToRemove = event.getEpisodes().size();
        // Sized for every requested episode being found, then trimmed below if fewer match.
        int[] itemIdsToRemove = new int[numItemIdsToRemove];
        int i = 0;

        for (Iterator it = _castClient.getMediaStatus().getQueueItems().iterator(); it.hasNext(); ) {
            MediaQueueItem item = (MediaQueueItem) it.next();
            Episode episode = _itemFactory.decode(item);

            // Items the factory cannot decode give null and stay on the receiver.
            if (episode != null) {
                if (event.getEpisodes().contains(episode)) {
                    itemIdsToRemove[i] = item.getItemId();
                    i++;
                }
            }
        }

        // Remove episodes from the remote queue
        if (i == 0) {
            return;
        }

        // Example: three episodes requested and two found give i = 2, so the array is cut to its
        // first two ids and no trailing 0 is sent.
        if (i < numItemIdsToRemove) {
            itemIdsToRemove = Arrays.copyOf(itemIdsToRemove, i);
        }

        LOGGER.debug(String.format("[%s] REMOVE: removing %d items (%d episodes) from queue", getName(), itemIdsToRemove.length, event.getEpisodes().size()));

        _castClient.queueRemoveItems(itemIdsToRemove, null);
    }

    /**
     * Maps the receiver's player state and idle reason to the player's State. A pause seen while
     * LOADING counts as load completion. FINISHED becomes ENDED only from PLAYING, and is ignored
     * in any other state.
     */
    private void _updateCurrentState() {
        // Depending on the status code and idle reason code, trigger the player
        // state changes
        if (_castClient == null || _castClient.getMediaInfo() == null) {
            return;
        }

        LOGGER.debug(String.format("[%s] try to update state", getName()));

        // Get media current status on cast
        int playerState = _castClient.getPlayerState();
        int idleReason = _castClient.getIdleReason();

        // Get player current status
        State currentState = getState();

        switch (playerState) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                LOGGER.debug(String.format("[%s] Playback started", getName()));
                _setState(State.PLAYING);

                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                if (currentState == State.LOADING) {
                    LOGGER.debug(String.format("[%s] Loading completed", getName()));
                    _setState(State.LOADED);
                } else {
                    LOGGER.debug(String.format("[%s] Playback paused", getName()));
                    _setState(State.PAUSED);
                }
                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                switch (idleReason) {
                    case MediaStatus.IDLE_REASON_ERROR:
                        LOGGER.debug(String.format("[%s] Playback error", getName()));
                        _setState(State.ERROR);
                        break;
                    case MediaStatus.IDLE_REASON_FINISHED:
                        switch (currentState) {
                            case PLAYING:
                                LOGGER.debug(String.format("[%s] Playback completed", getName()));
                                _setState(State.ENDED);
                                break;
                        }
                        break;
                    case MediaStatus.IDLE_REASON_CANCELED:
                        LOGGER.debug(String.format("[%s] Playback stopped", getName()));
                        _setState(State.IDLE);
                        break;
                    case MediaStatus.IDLE_REASON_INTERRUPTED:
                        LOGGER.debug(String.format("[%s] Playback interrupted by a load", getName()));
                        // The idle item is being replaced by another load, so the player shows
                        // BUFFERING rather than IDLE.
                        _setState(State.BUFFERING);
                        break;
                    // Other idle reasons leave the state unchanged.
                    default:
                        break;
                }
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                LOGGER.debug(String.format("[%s] Start buffering", getName()));
                _setState(State.BUFFERING);
                break;
        }
    }

    /**
     * Pulls the remote current item into the local queue. When it decodes to an episode different
     * from the local current one and that episode is in the local queue, moveTo selects it. A null
     * on either side changes nothing.
     */
    private void _updateCurrentEpisode() {
        if (_castClient == null || _castClient.getMediaStatus() == null) {
            return;
        }

        LOGGER.debug(String.format("[%s] try to update current episode", getName()));

        Episode playerCurrentEpisode = getQueue().getCurrentEpisode();
        Episode castCurrentEpisode = _itemFactory.decode(_castClient.getCurrentItem());

        if (playerCurrentEpisode == null || castCurrentEpisode == null) {
            return;
        }

        if (!ObjectUtil.safeEquals(playerCurrentEpisode, castCurrentEpisode)) {
            // Find the episode in the local queue
            int episodeIndex = getQueue().getEpisodes()
                    .indexOf(castCurrentEpisode);

            // If found, we move to that episode locally
            if (episodeIndex >= 0) {
                // Takes the instance from the local list rather than the decoded one, so the queue
                // works with its own object.
                Episode episode = getQueue()
                        .getEpisodes().get(episodeIndex);

                LOGGER.debug(String.format("[%s] update current episode to %d from %s (CAST -> QUEUE)", getName(), episode.getEpisodeId(), playerCurrentEpisode));

                moveTo(episode);
            }
        }
    }

    @Override
    protected void _onPreStateChange(State oldState, State newState) {
        // Runs before the new state is applied; states other than the five below leave tracking
        // unchanged.
        super._onPreStateChange(oldState, newState);

        // Tracking events
        switch (newState) {
            case PLAYING:
                _scheduleNotifyStart();
                break;
            case PAUSED:
            case ERROR:
            case IDLE:
                _notifyStop(false);
                break;
            case ENDED:
                _notifyStop(true);
                break;
        }
    }

    /**
     * Called from the constructor, so an override cannot rely on fields of its own subclass, which
     * are not yet set.
     */
    protected Stopwatch _createStopwatch() {
        return new AndroidStopwatch();
    }

    /**
     * Opens a tracking session by starting the stopwatch and scheduling NotifyStart after the
     * episode's start delay. A running stopwatch means a session is already open, so further
     * PLAYING states in the same session schedule nothing.
     */
    private void _scheduleNotifyStart() {
        if (_stopwatch.isStarted()) {
            return;
        }

        // Without a current episode no delay can be computed; the stopwatch stays stopped and
        // nothing is tracked.
        if (_currentEpisode == null) {
            LOGGER.error(String.format("[%s] state changed too soon for scheduling start", getName()));
            return;
        }

        _stopwatch.start();

        // We track the start event only once the episode's start delay has elapsed
        _startSubscription = RxSchedulers.mainThread().scheduleDirect(
                new NotifyStart(),
                PlaybackEpisodeEvent.startDelayForEpisode(_currentEpisode),
                TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on the main thread when the delay has elapsed. Clearing _startSubscription marks the
     * start as published, which lets _notifyStop send the matching stop event.
     */
    private void _notifyStart() {
        if (!_stopwatch.isStarted()) {
            return;
        }

        Episode episode = _currentEpisode;

        if (episode == null) {
            LOGGER.error(String.format("[%s] state changed too soon for tracking start", getName()));
            return;
        }

        _startSubscription = null;

        // The event time is the stopwatch's start, not the later moment this runs, while the
        // position is read now.
        PlaybackEpisodeEvent event = PlaybackEpisodeEvent.start(episode,
                _stopwatch.getStart(),
                getPosition(),
                false);

        _bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_EVENT, event);
    }

    /**
     * Closes the session. If the start went out, a stop event with start time, stop time and
     * position is published. If the delay is still pending, the scheduled start is disposed and no
     * event is sent. Example: with a 5000 ms delay, a pause after 2000 ms cancels the start and
     * reports nothing.
     */
    private void _notifyStop(boolean completed) {
        if (!_stopwatch.isStarted()) {
            return;
        }

        if (_currentEpisode == null) {
            LOGGER.error(String.format("[%s] state changed too soon for tracking stop", getName()));
            return;
        }

        _stopwatch.stop();

        if (_startSubscription == null) {
            PlaybackEpisodeEvent event = PlaybackEpisodeEvent.stop(
                    _currentEpisode,
                    _stopwatch.getStart(),
                    _stopwatch.getStop(),
                    getPosition(),
                    completed,
                    false);

            _bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_EVENT, event);
        } else {
            _startSubscription.dispose();
            _startSubscription = null;
        }

        // Resetting lets the next PLAYING state open a new session.
        _stopwatch.reset();
    }

    /**
     * Linear scan that returns the first remote item id whose decoded episode equals episode, or
     * -1; if an episode appears twice, the earlier item wins.
     */
    private int findItemIdForEpisode(Episode episode, MediaStatus status) {
        if (status == null) {
            return -1;
        }

        for (MediaQueueItem item : status.getQueueItems()) {
            if (ObjectUtil.safeEquals(episode, _itemFactory.decode(item))) {
                return item.getItemId();
            }
        }

        return -1;
    }

    /**
     * Attached only between load completion and release. It remembers the last player state and
     * current item id, so each status update acts only on changes.
     */
    private class CastClientListener implements RemoteMediaClient.Listener {
        /**
         * Starts at 0, the Cast SDK's unknown state, so the first status with a known state always
         * runs _updateCurrentState.
         */
        int _playerState;
        /**
         * 0 stands for no current item, the same fallback used in _updateCurrentEpisodeIfNeeded.
         */
        int _currentQueueItem = 0;

        public void onStatusUpdated() {
            // Updates without media info are ignored, the same guard _updateCurrentState applies.
            if (_castClient == null || _castClient.getMediaInfo() == null) {
                return;
            }

            LOGGER.info(String.format("[%s] onStatusUpdated %s", getName(), describeClientStatus(_castClient, getState())));

            _updateCurrentStateIfNeeded();
            _updateCurrentEpisodeIfNeeded();
            _addPendingEpisodesIfNeeded();
        }

        private void _updateCurrentStateIfNeeded() {
            int newPlayerState = _castClient.getPlayerState();

            if (newPlayerState == _playerState) {
                return;
            }

            _updateCurrentState();

            // Stored after the update, so a state reported twice is handled once.
            _playerState = newPlayerState;
        }

        private void _updateCurrentEpisodeIfNeeded() {
            // The episode is synced only while playing or paused; items seen while buffering or
            // idle wait until the receiver reaches one of those states.
            boolean isInAction = _castClient.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING
                    || _castClient.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED;
            int currentItemId = _castClient.getCurrentItem() != null
                    ? _castClient.getCurrentItem().getItemId()
                    : 0;

            // Skip if we're currently not in action or the current item id hasn't changed from last status update
            if (!isInAction || _currentQueueItem == currentItemId) {
                return;
            }

            // Refresh current episode
            if (currentItemId > 0) {
                _updateCurrentEpisode();
            }

            // The id is stored even when it is 0, so a later return to a real item triggers a
            // refresh.
            _currentQueueItem = currentItemId;
        }

        private void _addPendingEpisodesIfNeeded() {
            // A remote queue with at least one item counts as loaded.
            boolean isLoadComplete = _castClient.getMediaStatus() != null && _castClient.getMediaStatus().getQueueItemCount() > 0;
            boolean hasPendingEpisodes = _episodesToAdd != null && !_episodesToAdd.isEmpty();

            // Ignore if load is not complete or there are no pending episodes to add
            if (!isLoadComplete || !hasPendingEpisodes) {
                return;
            }

            // Add pending episodes
            _userManager
                    .getPlaybackAuthSSOToken()
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(
                            sso -> {
                                // Checked again because an earlier token callback may already have
                                // consumed and cleared the pending add; a token failure still
                                // inserts, with a null token.
                                if (_episodesToAdd != null) {
                                    _addEpisodes(_episodesToAdd, _episodesToAddPosition, (AuthSSO) sso);
                                }
                                clearEpisodesToAdd();
                            },
                            e -> {
                                if (_episodesToAdd != null) {
                                    _addEpisodes(_episodesToAdd, _episodesToAddPosition, null);
                                }
                                clearEpisodesToAdd();
                            });
        }

        private void clearEpisodesToAdd()
        {
            _episodesToAdd = null;
            // -1 marks that no insert position is pending.
            _episodesToAddPosition = -1;
        }

        public void onMetadataUpdated() {
            if (_castClient == null || _castClient.getMediaStatus() == null) {
                return;
            }

            LOGGER.debug(String.format("[%s] onMetadataUpdated", getName()));
            // Metadata updates can carry a new current item, so the local current episode is
            // synced again.
            _updateCurrentEpisode();
        }

        public void onQueueStatusUpdated() {
            if (_castClient == null || _castClient.getMediaStatus() == null) {
                return;
            }

            LOGGER.debug(String.format("[%s] onQueueStatusUpdated", getName()));
            // A queue change can move the remote current item, so the local current episode is
            // synced again.
            _updateCurrentEpisode();
        }

        /**
         * Preload, request and ad-break notifications are not used by this player.
         */
        public void onPreloadStatusUpdated() {
        }

        public void onSendingRemoteMediaRequest() {
        }

        public void onAdBreakStatusUpdated() {
        }
    }

    /**
     * Scheduled on the main thread by _scheduleNotifyStart and run when the episode's start delay
     * has elapsed.
     */
    private class NotifyStart extends DefaultRunnable {
        protected void _run() {
            _notifyStart();
        }
    }

    /**
     * Builds the log text for status updates: client state, the idle reason only when the client
     * is idle, and the player's State, joined with commas.
     */
    private static String describeClientStatus(RemoteMediaClient cast, State playerState)
    {
        List parts = new ArrayList();

        parts.add("client state: " + MediaStatusHelper.getPlayerStateDescription(cast.getPlayerState()));

        if (cast.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
            parts.add(MediaStatusHelper.getIdleReasonDescription(cast.getIdleReason()));
        }

        parts.add(String.format("player state: %s", playerState));

        return StringUtil.implode(parts, ", ");
    }
}
