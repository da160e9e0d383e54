/*
 * Bookmarks and unbookmarks episodes for the logged user, and keeps those bookmarks in step with
 * the server. Each change is written to the local repository first. Once the write succeeds, on
 * the main thread, the manager publishes a state-change event, shows a notification and, when a
 * user is logged in, queues a job that repeats the change on the server. All server work goes
 * through one queue named bookmarked_episodes, whose factory rebuilds add, delete and apply_remote
 * jobs from stored payloads. Bus events drive syncing: a successful login moves bookmarks held by
 * user id 0 to the new user and then syncs, a sync push naming bookmarks forces a sync, and a
 * background fetch syncs only when a day has passed since the stored last sync.
 */
package com.telmezo.collections.bookmarks;

import android.content.Context;
import android.text.format.DateUtils;

import com.telmezo.collections.bookmarks.events.BookmarkedEpisodeStateChangeEvent;
import com.telmezo.collections.bookmarks.jobs.BookmarkedEpisodesAdd;
import com.telmezo.collections.bookmarks.jobs.BookmarkedEpisodesApplyRemote;
import com.telmezo.collections.bookmarks.jobs.BookmarkedEpisodesDelete;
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
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manager use to manage bookmarked episode of a user.
 */
public class BookmarkedEpisodesManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(BookmarkedEpisodesManager.class);

    private final Context _context;
    private final EventBus _bus;
    private final UserManager _userManager;
    private final QueuesManager _queues;
    private final BookmarkedEpisodesRepository _repository;
    /**
     * Single queue shared by every job this manager creates; it is built and registered once in
     * the constructor, so stored jobs of this feature are all rebuilt through the factory below.
     */
    private final Queue _queue;
    private final PreferencesManager _preferences;

    /**
     * BookmarkedEpisodesManager constructor.
     */
    public BookmarkedEpisodesManager(
        Context context,
        final EventBus bus,
        UserManager userManager,
        BookmarkedEpisodesRepository repository,
        QueuesManager queues,
        PreferencesManager preferences
    ) {
        _context = context;
        _bus = bus;
        _userManager = userManager;
        _repository = repository;
        _queues = queues;
        _preferences = preferences;

        // The factory maps each stored job name back to the job class this manager enqueues for
        // it, so a new job type needs both an enqueue site and a branch here; any other name
        // yields null.
        _queue = new Queue.Builder("bookmarked_episodes")
            .backgroundActive(true)
            .factory(new JobFactory() {
                @Override
                public Job create(String job, User user, ApiToken apiToken, JSONObject data) {
                    // Parse add job
                    if ("add".equals(job)) {
                        return BookmarkedEpisodesAdd.fromPayload(user, apiToken, _repository, bus, data);

                    // Parse delete job
                    } else if ("delete".equals(job)) {
                        return BookmarkedEpisodesDelete.fromPayload(user, apiToken, _repository, bus, data);

                    // Parse apply remote job
                    } else if ("apply_remote".equals(job)) {
                        // apply_remote is the only job type that also receives the preferences,
                        // matching the job that sync() creates directly.
                        return BookmarkedEpisodesApplyRemote.fromPayload(user, apiToken, _repository, _preferences, bus, data);
                    }

                    // Unknown job
                    return null;
                }
            })
            .build();

        // Register the queue
        _queues.registerQueue(_queue);

        // Listen to events
        bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthStateChange());

        // This subscription and the others here observe on the main thread, the same thread on
        // which the database callbacks in bookmarkEpisode and unbookmarkEpisode run.
        bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePushNotification());

        bus.queue(EventQueues.BACKGROUND_FETCH)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleBackgroundFetch());
    }

    /**
     * Sync bookmarked episodes if needed. The sync will run if the previous sync
     * has been done more than a day ago.
     */
    public void syncIfNeeded() {
        // Compared as epoch milliseconds; if the stored value is 0 the difference equals the
        // current epoch time, far above one day, so a sync runs.
        long lastSyncTime = _preferences.getLastSyncBookmarkedEpisodes();
        long currentTime = (new Date()).getTime();

        // If there's enough time from the last download or it has never been done,
        // then we need to download it again
        if (currentTime - lastSyncTime < DateUtils.DAY_IN_MILLIS) {
            // Example: last sync 10 hours ago gives 36,000,000 ms, below DAY_IN_MILLIS
            // (86,400,000), so nothing happens; a stored time later than now gives a negative
            // difference and also returns here.
            return;
        }

        // Sync
        sync(false);
    }

    /**
     * Force a sync of remote bookmarked episodes.
     */
    public void sync(boolean isBackground) {
        // Skip if user is not logged
        if (!_userManager.isUserLogged()) {
            // Without a logged user no job is queued, so bookmarks made anonymously stay local
            // until _migrateAnonymousData runs after login.
            return;
        }

        // Add job to the queue
        _queues.addJob(_queue, new BookmarkedEpisodesApplyRemote(
            _userManager.getLoggedUser(),
            _userManager.getApiToken(),
            _repository,
            _preferences,
            _bus,
            isBackground
        ));
    }

    /**
     * Bookmark the given episode for the current user.
     */
    public void bookmarkEpisode(final Episode episode) {
        LOGGER.info("Adding episode " + episode.getEpisodeId() + " to bookmarks. Show: " + episode.getShow());

        // Add it to local database
        SyncModel<Episode> item = new SyncModel<Episode>(episode.getEpisodeId())
            .setModel(episode)
            .setCreatedAt(FormatUtil.formatISODateTimeUTC(new Date()));

        // The repository emits only when the bookmark row insert returns true and the episode,
        // read back afterwards, is still bookmarked; otherwise the stream completes empty and none
        // of the event, job or notification below happens.
        _repository.insertIntoDatabase(_userManager.getLoggedUserId(), item)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<SyncModel<Episode>>() {
                // Runs with the item read back from the database, so the creation date set on the
                // episode and sent in the job is the stored one.
                @Override
                protected void _onNext(SyncModel<Episode> item) {
                    // Update episode model
                    episode.setBookmarkedAt(item.getCreatedAt());

                    // Publish state change
                    _bus.publish(
                        UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE,
                        BookmarkedEpisodeStateChangeEvent.added(episode)
                    );

                    // Add job to the queue only if the user is logged
                    if (_userManager.isUserLogged()) {
                        // Anonymous bookmarks skip this step; they are queued later by
                        // _migrateAnonymousData once a user logs in.
                        _queues.addJob(_queue, new BookmarkedEpisodesAdd(
                            _userManager.getLoggedUser(),
                            _userManager.getApiToken(),
                            _repository,
                            _bus,
                            item
                        ));
                    }

                    // Show a notification
                    NotificationUtil.notify(_context, _context.getString(R.string.bookmarked_episode_added));
                }

                @Override
                protected void _onError(Throwable e) {
                    // Errors are only logged; no event is published and no notification is shown,
                    // so the caller sees no change.
                    LOGGER.error("Got an error while adding bookmark episode. Message: " + e.getMessage(), e);
                }
        });
    }

    /**
     * Unbookmark the given episode for the current user.
     */
    public void unbookmarkEpisode(final Episode episode) {
        LOGGER.info("Removing episode " + episode.getEpisodeId() + " from bookmarks");

        // Remove from local database
        final SyncModel<Episode> item = new SyncModel<Episode>(episode.getEpisodeId())
            .setModel(episode)
            .setCreatedAt(episode.getBookmarkedAt())
            .setDeletedAt(FormatUtil.formatISODateTimeUTC(new Date()));

        // The delete is keyed by episode id only. The SyncModel built above records the bookmark
        // date before _onNext clears it, together with the current time as deletion date, both of
        // which the delete job carries.
        _repository.deleteFromDatabase(_userManager.getLoggedUserId(), episode.getEpisodeId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Boolean>() {
                @Override
                protected void _onNext(Boolean isDeleted) {
                    // False means the table deleted no row, so the episode model, the queue and
                    // the listeners are all left untouched.
                    if (!isDeleted) {
                        return;
                    }

                    // Update episode model
                    episode.setBookmarkedAt(null);

                    // Add job to the queue only if the user is logged
                    if (_userManager.isUserLogged()) {
                        // Unlike the add path, the delete job is queued before the state change is
                        // published.
                        _queues.addJob(_queue, new BookmarkedEpisodesDelete(
                            _userManager.getLoggedUser(),
                            _userManager.getApiToken(),
                            _repository,
                            _bus,
                            item
                        ));
                    }

                    // Publish state change
                    _bus.publish(
                        UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE,
                        BookmarkedEpisodeStateChangeEvent.removed(episode)
                    );

                    // Show a notification
                    NotificationUtil.notify(_context, _context.getString(R.string.bookmarked_episode_removed));
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.error("Got an error while removing bookmarked episode. Message: " + e.getMessage(), e);
                }
        });
    }

    /**
     * Migrate to the current user all anonymous bookmarked episodes.
     */
    protected void _migrateAnonymousData() {
        // Skip if user is not logged
        if (!_userManager.isUserLogged()) {
            return;
        }

        // User and token are captured once, so every migrated item is queued under the same
        // account even if the login state changes while the stream is running.
        final User loggedUser = _userManager.getLoggedUser();
        final ApiToken loggedApiToken = _userManager.getApiToken();

        // Migrate bookmarks of the anonymous user (id 0)
        _repository.migrateOwnership(0, loggedUser.getUserId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<SyncModel<Episode>>() {
                @Override
                protected void _onNext(SyncModel<Episode> item) {
                    // The model may be null, in which case no event is published, but the add job
                    // below is still queued for the item.
                    Episode episode = item.getModel();

                    // Publish state change
                    if (episode != null) {
                        _bus.publish(
                            UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE,
                            BookmarkedEpisodeStateChangeEvent.added(episode)
                        );
                    }

                    // Add job to the queue
                    _queues.addJob(_queue, new BookmarkedEpisodesAdd(
                        loggedUser,
                        loggedApiToken,
                        _repository,
                        _bus,
                        item
                    ));

                    LOGGER.info("Bookmarked episode " + item.getId() + " is now bounded to current user.");
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.error("Got an error while migrating anonymous bookmarked episodes. Message: " + e.getMessage(), e);
                    // Sync runs after the migration whether it fails or completes; on failure,
                    // items emitted before the error have already been queued for upload.
                    sync(false);
                }

                @Override
                protected void _onCompleted() {
                    sync(false);
                }
            });
    }

    /**
     * Handle auth state change event.
     */
    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {

        @Override
        protected void _accept(AuthStateChangeEvent event) {
            // Handle auth success only
            if (event.getState() != AuthStateChangeEvent.State.AUTH_SUCCESS) {
                // Logout and other auth states are ignored; only a successful login starts the
                // migration.
                return;
            }

            // Migrate previous anonymous data
            _migrateAnonymousData();
        }
    }

    /**
     * Handle push notification consumer.
     */
    private class HandlePushNotification extends DefaultConsumer<PushNotificationReceivedEvent> {

        @Override
        protected void _accept(PushNotificationReceivedEvent event) {
            List<PushNotification> notifications = event.getNotifications();

            for (PushNotification notification : notifications) {
                // Each notification in the list is checked on its own, so two matching SYNC
                // notifications for bookmarks call sync twice and can queue two jobs.
                if (!notification.getAction().equals(PushNotification.Action.SYNC)) {
                    continue;
                }

                if (ObjectUtil.safeEquals(notification.getWhatFromData(), "bookmarks")) {
                    sync(false);
                }
            }
        }
    }

    /**
     * Handle background fetch event.
     */
    private class HandleBackgroundFetch extends DefaultConsumer<BackgroundFetchEvent> {

        @Override
        protected void _accept(BackgroundFetchEvent event) {
            // Background fetches go through the one-day check rather than forcing a sync, and the
            // job it may queue is created with isBackground false.
            syncIfNeeded();
        }
    }
}
