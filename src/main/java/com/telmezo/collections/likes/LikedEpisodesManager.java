/*
 * Keeps the user's liked episodes in a local repository and mirrors each change to the server
 * through a dedicated job queue. Like and unlike first write to the local store on the io
 * scheduler. Then, on the main thread, they update the episode, publish a
 * LIKED_EPISODE_STATE_CHANGE event and enqueue an add or delete job, but only when a user is
 * logged in. Pulls from the server are enqueued as apply-remote jobs. These are triggered by
 * background fetch when the last sync is a day old, by a sync push notification, and after login
 * once records owned by user id 0 have been moved to the new user.
 */
package com.telmezo.collections.likes;

import android.content.Context;

import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.collections.likes.jobs.LikedEpisodesAdd;
import com.telmezo.collections.likes.jobs.LikedEpisodesApplyRemote;
import com.telmezo.collections.likes.jobs.LikedEpisodesDelete;
import com.telmezo.data.R;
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
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.sync.SyncModel;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.NotificationUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.UserCollectionEventQueues;

import java.util.Date;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LikedEpisodesManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(LikedEpisodesManager.class);

    // Current context
    private final Context _context;

    // Event bus
    private final EventBus _bus;

    // User manager instance
    private final UserManager _userManager;

    // Liked episodes repository instance
    private final LikedEpisodesRepository _repository;

    // Preferences manager
    private final PreferencesManager _preferences;

    // Queue manager instance
    private final QueuesManager _queues;

    // Local queue instance
    private final Queue _queue;

    /**
     * Construct new manager
     */
    public LikedEpisodesManager(
        Context context,
        EventBus bus,
        UserManager userManager,
        LikedEpisodesRepository repository,
        PreferencesManager preferences,
        QueuesManager queues
    ) {
        _context = context;
        _bus = bus;
        _userManager = userManager;
        _repository = repository;
        _preferences = preferences;
        _queues = queues;
        // The queue's factory rebuilds stored jobs from their name and payload: add, delete and
        // apply_remote map to the matching fromPayload methods, and any other name yields null.
        _queue = new Queue.Builder("liked_episodes")
            .backgroundActive(true)
            .factory(new JobFactory() {
                @Override public Job create(String job, User user, ApiToken apiToken, JSONObject payload) {
                    if ("add".equals(job)) {
                        return LikedEpisodesAdd.fromPayload(
                            user,
                            apiToken,
                            _repository,
                            _bus,
                            payload
                        );
                    } else if ("delete".equals(job)) {
                        return LikedEpisodesDelete.fromPayload(
                            user,
                            apiToken,
                            _repository,
                            _bus,
                            payload
                        );
                    } else if ("apply_remote".equals(job)) {
                        return LikedEpisodesApplyRemote.fromPayload(
                            user,
                            apiToken,
                            _repository,
                            _preferences,
                            _bus,
                            payload
                        );
                    }

                    return null;
                }
            })
            .build();

        queues.registerQueue(_queue);

        // All three handlers receive events on the main thread, the same thread the repository
        // callbacks below observe on.
        bus
            .queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthStateChange());

        bus
            .queue(EventQueues.PUSH_NOTIFICATION_RECEIVE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePushNotification());

        bus
            .queue(EventQueues.BACKGROUND_FETCH)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleBackgroundFetch());
    }

    /**
     * Sync data iff last sync is older than 24 hours
     */
    public void syncIfNeeded() {
        // 86,400,000 ms is 24 × 60 × 60 × 1000.
        final long oneDayMillis = 86400000; // 24 hours

        long lastSyncTimestamp = _preferences.getLastSyncLikedEpisodes();
        // Example: a last sync ten hours ago gives 36,000,000 ms, which is below the limit, so
        // nothing happens; 25 hours gives 90,000,000 ms, and a non-full sync is queued. This
        // method never updates the timestamp itself.
        if (new Date().getTime() - lastSyncTimestamp < oneDayMillis) {
            return;
        }

        sync(false);
    }

    /**
     * Sync data
     */
    public void sync(boolean full) {
        // Without a logged user there is no account to sync against, so the call does nothing;
        // likes stored locally stay local until migration.
        if (! _userManager.isUserLogged()) {
            return;
        }

        // full is passed through unchanged; every caller in this class passes false.
        _queues.addJob(_queue, new LikedEpisodesApplyRemote(
            _userManager.getLoggedUser(),
            _userManager.getApiToken(),
            _repository,
            _preferences,
            _bus,
            full
        ));
    }

    /**
     * Like an episode
     *
     * @param episode                   Episode model
     */
    public void likeEpisode(final Episode episode) {
        LOGGER.info("Adding episode " + episode.getEpisodeId() + " to likes. Show: " + episode.getShow());

        // The sync record is keyed by episode id and stamped with the current time as an ISO UTC
        // string, which becomes the liked-at date.
        final SyncModel<Episode> syncModel = new SyncModel<Episode>(episode.getEpisodeId())
            .setModel(episode)
            .setCreatedAt(FormatUtil.formatISODateTimeUTC(new Date()));

        // The local insert runs even when no user is logged in; only the remote add job below
        // depends on login.
        _repository
            .insertIntoDatabase(_userManager.getLoggedUserId(), syncModel)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<SyncModel<Episode>>() {
                @Override protected void _onNext(SyncModel<Episode> data) {
                    // The liked-at date is taken from the record the repository returned, not the
                    // one built above, and that returned record is also what the add job receives.
                    episode.setLikedAt(data.getCreatedAt());

                    _bus.publish(
                        UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE,
                        LikedEpisodeStateChangeEvent.added(episode)
                    );

                    if (_userManager.isUserLogged()) {
                        _queues.addJob(_queue, new LikedEpisodesAdd(
                            _userManager.getLoggedUser(),
                            _userManager.getApiToken(),
                            _repository,
                            _bus,
                            data
                        ));
                    }

                    // The confirmation notification is shown whether or not a user is logged in.
                    NotificationUtil.notify(_context, _context.getString(R.string.liked_episode_added));
                }

                @Override protected void _onError(Throwable e) {
                    LOGGER.error("Got an error while adding liked episode. Message: " + e.getMessage(), e);
                }
            });
    }

    /**
     * Unlike an episode
     *
     * @param episode Episode model
     */
    public void unlikeEpisode(final Episode episode) {
        LOGGER.info("Removing episode " + episode.getEpisodeId() + " from likes");

        // The record is built before deletion and keeps the original liked-at time as createdAt,
        // plus a deletedAt of now, so the delete job can describe the like being removed.
        final SyncModel<Episode> syncModel = new SyncModel<Episode>(episode.getEpisodeId())
            .setModel(episode)
            .setCreatedAt(episode.getLikedAt())
            .setDeletedAt(FormatUtil.formatISODateTimeUTC(new Date()));

        _repository
            .deleteFromDatabase(_userManager.getLoggedUserId(), episode.getEpisodeId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Boolean>() {
                @Override protected void _onNext(Boolean updated) {
                    // A false result means nothing was deleted locally, so no event, job or
                    // notification follows, and no delete is queued for an episode that was not
                    // stored.
                    if (! updated) {
                        return;
                    }

                    // likedAt is cleared before the removed event is published, so listeners see
                    // the episode as unliked.
                    episode.setLikedAt(null);

                    if (_userManager.isUserLogged()) {
                        _queues.addJob(_queue, new LikedEpisodesDelete(
                            _userManager.getLoggedUser(),
                            _userManager.getApiToken(),
                            _repository,
                            _bus,
                            syncModel
                        ));
                    }

                    _bus.publish(
                        UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE,
                        LikedEpisodeStateChangeEvent.removed(episode)
                    );

                    NotificationUtil.notify(_context, _context.getString(R.string.liked_episode_removed));
                }

                @Override protected void _onError(Throwable e) {
                    LOGGER.error("Got an error while removing liked episode. Message: " + e.getMessage(), e);
                }
            });
    }

    /**
     * Migrate anonymous data to current user
     */
    protected void _migrateAnonymousData() {
        if (! _userManager.isUserLogged()) {
            return;
        }

        // User and token are read once, before the asynchronous migration starts, so every add job
        // created below uses the same account even if the login state changes in the meantime.
        final User loggedUser = _userManager.getLoggedUser();
        final ApiToken apiToken = _userManager.getApiToken();

        // Records owned by user id 0 are reassigned to the logged user, and each migrated record
        // is delivered to _onNext one at a time.
        _repository
            .migrateOwnership(0, loggedUser.getUserId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<SyncModel<Episode>>() {
                @Override
                protected void _onNext(SyncModel<Episode> value) {
                    Episode episode = value.getModel();
                    // A record without a model gets no event, but it still gets an add job so the
                    // server learns of the like.
                    if (episode != null) {
                        _bus.publish(
                            UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE,
                            LikedEpisodeStateChangeEvent.added(episode)
                        );
                    }

                    _queues.addJob(_queue, new LikedEpisodesAdd(loggedUser, apiToken, _repository, _bus, value));

                    LOGGER.info("Liked episode " + value.getId() + " is now bounded to current user.");
                }

                @Override protected void _onError(Throwable e) {
                    LikedEpisodesManager.LOGGER.error(
                        "Got an error while migrating anonymous liked episodes. Message: " + e.getMessage(),
                        e
                    );

                    // A sync follows whether migration fails or completes, so server likes are
                    // pulled in either case, after any add jobs queued so far.
                    sync(false);
                }

                @Override protected void _onCompleted() {
                    sync(false);
                }
            });
    }

    /**
     * Background fetch handler. Upon background fetch events, sync episodes if needed
     */
    private class HandleBackgroundFetch extends DefaultConsumer<BackgroundFetchEvent> {
        @Override protected void _accept(BackgroundFetchEvent event) {
            // This path goes through the one-day check instead of forcing a sync.
            LikedEpisodesManager.this.syncIfNeeded();
        }
    }

    /**
     * When the user logs in, all anonymous liked episodes are migrated to the user.
     */
    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
        @Override protected void _accept(AuthStateChangeEvent event) {
            // Only a successful login triggers migration; every other auth state is ignored.
            if (event.getState() != AuthStateChangeEvent.State.AUTH_SUCCESS) {
                return;
            }

            LikedEpisodesManager.this._migrateAnonymousData();
        }
    }

    /**
     * When a push notification is received and it asks for likes sync, then execute a sync
     */
    private class HandlePushNotification extends DefaultConsumer<PushNotificationReceivedEvent> {
        @Override protected void _accept(PushNotificationReceivedEvent event) {
            // Each matching notification in one event queues its own non-full sync, so two likes
            // sync notifications in the same event enqueue two jobs.
            for (PushNotification notification : event.getNotifications()) {
                if (notification.getAction().equals(PushNotification.Action.SYNC) &&
                    ObjectUtil.safeEquals(notification.getWhatFromData(), "likes")) {
                    LikedEpisodesManager.this.sync(false);
                }
            }
        }
    }
}
