/*
 * Records which episodes a user has played and how far into each one, in the local store and
 * through queued server sync jobs. The constructor builds a "played_episodes" queue and subscribes
 * four bus handlers, all observed on the main thread. A playback START inserts or updates the play
 * row and starts a position sampler every 30 seconds; STOP ends the sampler and writes a final
 * position. A successful login moves plays stored under user id 0 to the logged user and then
 * syncs. Push notifications and background fetches also start a sync. `_subscription` is the only
 * mutable state, and it is touched only from main-thread callbacks.
 */
package com.telmezo.collections.history;

import com.telmezo.collections.history.events.PlayedEpisodeStateChangeEvent;
import com.telmezo.collections.history.jobs.PlayedEpisodesAdd;
import com.telmezo.collections.history.jobs.PlayedEpisodesApplyRemote;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.BackgroundFetchEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.PushNotificationReceivedEvent;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.JobFactory;
import com.telmezo.data.queues.Queue;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.sync.SyncModel;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.Pair;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeEvent;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayedEpisodesManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(PlayedEpisodesManager.class);

    private final EventBus _bus;

    private final PlaybackManager _playbackManager;

    /**
     * Main-thread worker, so the periodic sampler runs on the same thread as the bus handlers that
     * read and reset `_subscription`.
     */
    private final Scheduler.Worker _worker;

    private final PreferencesManager _preferences;
    private final UserManager _userManager;
    private final QueuesManager _queues;

    /**
     * Decides both whether the queue is registered and whether `sync` enqueues anything.
     */
    private final boolean _syncEnabled;
    private final PlayedEpisodesRepository _repository;

    private final Queue _queue;

    /**
     * Handle of the running position sampler; null means no sampler is running, and the start and
     * stop methods use this as their guard.
     */
    private Disposable _subscription;

    public PlayedEpisodesManager(
            EventBus bus,
            UserManager userManager,
            PlaybackManager playbackManager,
            PlayedEpisodesRepository repository,
            QueuesManager queues,
            PreferencesManager preferences)
    {
        // Sync is on by default.
        this(bus, userManager, playbackManager, repository, queues, preferences, true);
    }

    public PlayedEpisodesManager(
            EventBus bus,
            UserManager userManager,
            PlaybackManager playbackManager,
            PlayedEpisodesRepository repository,
            QueuesManager queues,
            PreferencesManager preferences,
            boolean syncEnabled)
    {
        _bus = bus;
        _userManager = userManager;
        _playbackManager = playbackManager;
        _repository = repository;
        _queues = queues;
        _preferences = preferences;
        _syncEnabled = syncEnabled;

        _worker = RxSchedulers.mainThread().createWorker();

        // The factory rebuilds a job from its name and JSON payload: "add" and "apply_remote" map
        // to the two job types, and any other name yields null.
        _queue = new Queue.Builder("played_episodes")
                .backgroundActive(true)
                .factory(new JobFactory()
                {
                    @Override
                    public Job create(String name, User user, ApiToken token, JSONObject payload)
                    {
                        if ("add".equals(name)) {
                            return PlayedEpisodesAdd.fromPayload(user, token, _repository, payload);

                        } else if ("apply_remote".equals(name)) {
                            return PlayedEpisodesApplyRemote.fromPayload(user, token, _bus, _repository, _preferences, payload);
                        }

                        return null;
                    }
                })
                .build();

        // With sync disabled, the queue is still built but never registered.
        if (syncEnabled) {
            queues.registerQueue(_queue);
        }


        // The subscriptions are not stored, so the handlers live as long as the bus does;
        // observing on the main thread keeps them serialized with the sampler.
        bus.queue(EventQueues.AUTH_STATUS_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleAuthStateChange());
        bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_EVENT).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePlaybackEpisodeEvent());
        bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePushNotification());
        bus.queue(EventQueues.BACKGROUND_FETCH).observeOn(RxSchedulers.mainThread()).subscribe(new HandleBackgroundFetch());
    }


    /**
     * Throttles background syncs to one per 24 hours (86,400,000 ms) after the stored last sync
     * time. For example, a sync 20 hours ago (72,000,000 ms) returns early, and one 25 hours ago
     * proceeds.
     */
    public void syncIfNeeded()
    {
        long lastSync = _preferences.getLastSyncPlayedEpisodes();

        // Sync at most once a day
        if ((new Date().getTime() - lastSync) < 86400000L) {
            return;
        }

        sync(false);
    }


    /**
     * Enqueues a remote-apply job built from the current user and token. Every caller in this
     * class passes false for `removeUnsynchedDeletion`.
     */
    public void sync(boolean removeUnsynchedDeletion)
    {
        // Sync only if user is logged and sync is enabled
        if (!_userManager.isUserLogged() || !_syncEnabled) {
            return;
        }

        _queues.addJob(_queue, new PlayedEpisodesApplyRemote(_userManager.getLoggedUser(), _userManager.getApiToken(), _bus, _repository, _preferences, removeUnsynchedDeletion));
    }


    /**
     * Records a play with insert-then-update: `insertIntoDatabase` emits only when a new play row
     * was inserted. If the play row already exists it completes empty, `switchIfEmpty` subscribes
     * to the update instead, and the Boolean in the Pair records which path ran.
     */
    private void _addEpisode(final Episode episode, final String createdAt)
    {
        LOGGER.info("Adding episode " + episode.getEpisodeId() + " to played episode");

        // Mark episode as played
        final int userId = _userManager.getLoggedUserId();
        // The sync model is keyed by episode id, and its creation time is the playback start,
        // formatted as an ISO UTC string by the caller.
        final SyncModel<Episode> sync = new SyncModel<Episode>(episode.getEpisodeId()).setModel(episode).setCreatedAt(createdAt);

        Observable<SyncModel<Episode>> obs1;

        obs1 = _repository.insertIntoDatabase(userId, sync);
        obs1.map(new Function<SyncModel<Episode>, Pair<SyncModel<Episode>, Boolean>>()
        {
            @Override
            public Pair<SyncModel<Episode>, Boolean> apply(SyncModel<Episode> input)
            {
                return new Pair<SyncModel<Episode>, Boolean>(input, true);
            }
        })
                .switchIfEmpty(_repository.updateIntoDatabase(userId, sync).map(new Function<SyncModel<Episode>, Pair<SyncModel<Episode>, Boolean>>()
                {
                    @Override
                    public Pair<SyncModel<Episode>, Boolean> apply(SyncModel<Episode> input)
                    {
                        return new Pair<SyncModel<Episode>, Boolean>(input, false);
                    }
                }))
                .subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread()).subscribe(new DefaultObserver<Pair<SyncModel<Episode>, Boolean>>()
        {
            @Override
            protected void _onNext(Pair<SyncModel<Episode>, Boolean> result)
            {
                SyncModel<Episode> result1 = result.first;
                boolean added = result.second;

                // Mirrors the stored play time onto the in-memory episode that other subscribers
                // receive through the event.
                episode.setPlayedAt(createdAt);

                // An "added" event is published for a first play, and an "updated" event for a
                // replay.
                _bus.publish(UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE, added ? PlayedEpisodeStateChangeEvent.added(episode) : PlayedEpisodeStateChangeEvent.updated(episode));

                // Without a logged user, the play stays only in the local store; a server add job
                // is enqueued only for a logged user.
                if (_userManager.isUserLogged()) {
                    _queues.addJob(_queue, new PlayedEpisodesAdd(_userManager.getLoggedUser(), _userManager.getApiToken(), _repository, result1));
                }
            }

            @Override
            protected void _onError(Throwable ex)
            {
                LOGGER.error("Got an error while tracking played episode. Message: " + ex.getMessage(), ex);
            }
        });
    }

    /**
     * Writes the position to the database on IO. Only after the write emits is the value copied
     * onto the in-memory episode, whatever Boolean the table returned.
     */
    private void _updateLastPosition(final Episode episode, final long position)
    {
        // don't update last position for live episodes
        if (episode.isLive())
            return;

        LOGGER.debug("Tracking last position for episode " + episode.getEpisodeId() + " with position: " + position);
        _repository.updateLastPosition(_userManager.getLoggedUserId(), episode, position).subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread()).subscribe(new DefaultObserver<Boolean>()
        {
            @Override
            protected void _onNext(Boolean result)
            {
                episode.setPlayedLastPosition(position);
            }

            @Override
            protected void _onError(Throwable ex)
            {
                LOGGER.error("Got an error while tracking last play position. Message: " + ex.getMessage(), ex);
            }
        });
    }


    /**
     * Calling this again is harmless, so repeated START events keep a single sampler. The zero
     * initial delay takes the first sample at once.
     */
    private void _startTrackingPosition()
    {
        if (_subscription != null) {
            return;
        }

        // Track the playback position every 30 seconds
        _subscription = _worker.schedulePeriodically(
                new TrackPlaybackPosition(),
                0,
                30000L,
                TimeUnit.MILLISECONDS);
    }

    private void _stopTrackingPosition()
    {
        if (_subscription == null) {
            return;
        }

        // The handle is cleared after disposal so that the next START can create a new sampler.
        _subscription.dispose();
        _subscription = null;
    }


    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent>
    {
        @Override
        protected void _accept(AuthStateChangeEvent event)
        {
            //
            // Handle auth status change
            // in order to retrieve anonymously played episodes
            // and add them to the logged user.
            //

            if (event.getState() != AuthStateChangeEvent.State.AUTH_SUCCESS) {
                return;
            }

            // Plays recorded before login are stored under user id 0; they are moved to this user,
            // and each moved play is published as "added".
            User user = _userManager.getLoggedUser();

            _repository.migrateOwnership(0, user.getUserId()).subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread()).subscribe(new DefaultObserver<SyncModel<Episode>>()
            {
                @Override
                protected void _onNext(SyncModel<Episode> result)
                {
                    // publish event
                    Episode episode = result.getModel();

                    if (episode != null) {
                        _bus.publish(UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE, PlayedEpisodeStateChangeEvent.added(episode));
                    }
                }

                @Override
                protected void _onError(Throwable ex)
                {
                    LOGGER.error("Got an error while migrating anonymous played episodes. Message: " + ex.getMessage(), ex);
                    // A sync runs after a failed migration as well as after a successful one, so
                    // server state is still pulled.
                    sync(false);
                }

                @Override
                protected void _onCompleted()
                {
                    sync(false);
                }
            });
        }
    }

    private class HandlePlaybackEpisodeEvent extends DefaultConsumer<PlaybackEpisodeEvent>
    {
        @Override
        protected void _accept(PlaybackEpisodeEvent event)
        {
            // States other than START and STOP are ignored.
            switch (event.getState()) {
                case START:
                    PlayedEpisodesManager.this._addEpisode(event.getEpisode(), FormatUtil.formatISODateTimeUTC(event.getStart()));
                    PlayedEpisodesManager.this._startTrackingPosition();
                    break;

                case STOP:
                    // The sampler is stopped first, so no later periodic sample overwrites the
                    // final position written below.
                    PlayedEpisodesManager.this._stopTrackingPosition();
                    // reset the position to 0 when the episode has ended
                    if (event.isEnded())
                        PlayedEpisodesManager.this._updateLastPosition(event.getEpisode(), 0);
                    else
                        PlayedEpisodesManager.this._updateLastPosition(event.getEpisode(), event.getPosition());
                    break;
            }
        }
    }

    /**
     * Periodic sampler that stops itself: once playback is paused or has no current episode, the
     * next tick (at most 30 seconds later) disposes the sampler. It starts again only on the next
     * START event.
     */
    private class TrackPlaybackPosition extends DefaultRunnable
    {
        @Override
        protected void _run()
        {
            Episode episode = _playbackManager.getCurrentEpisode();

            if (!_playbackManager.isPlaying() || episode == null) {
                PlayedEpisodesManager.this._stopTrackingPosition();
                return;
            }

            PlayedEpisodesManager.this._updateLastPosition(episode, _playbackManager.getPosition());
        }
    }

    private class HandlePushNotification extends DefaultConsumer<PushNotificationReceivedEvent>
    {
        @Override
        protected void _accept(PushNotificationReceivedEvent event)
        {
            // Each matching notification calls `sync` separately, so two "plays" sync
            // notifications in one event enqueue two jobs.
            List<PushNotification> notifications = event.getNotifications();

            for (PushNotification notification : notifications) {
                if (notification.getAction().equals(PushNotification.Action.SYNC) && ObjectUtil.safeEquals(notification.getWhatFromData(), "plays")) {
                    sync(false);
                }
            }
        }
    }

    private class HandleBackgroundFetch extends DefaultConsumer<BackgroundFetchEvent>
    {
        @Override
        protected void _accept(BackgroundFetchEvent event)
        {
            // Background fetches go through the once-a-day throttle, unlike push notifications,
            // which sync right away.
            syncIfNeeded();
        }
    }
}
