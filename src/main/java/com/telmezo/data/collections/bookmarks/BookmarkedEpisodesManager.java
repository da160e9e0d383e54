/*
 * Owns the user's bookmarked episodes. It writes bookmarks to the local repository and mirrors
 * each change to the backend through a persistent "bookmarked_episodes" job queue. Its constructor
 * registers the queue and subscribes to auth, push, background-fetch and app-start events on the
 * main thread. These events drive three things: moving rows from the old table, binding anonymous
 * bookmarks to a user who has just logged in, and syncing. Local writes run on the io scheduler,
 * and their results are handled on the main thread. There they annotate the episode, publish
 * state-change events, queue the remote job when a user is logged in, and show a notification.
 */
package com.telmezo.data.collections.bookmarks;

import android.content.Context;

import com.telmezo.data.R;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.collections.bookmarks.events.BookmarkedEpisodeStateChangeEvent;
import com.telmezo.data.collections.bookmarks.jobs.BookmarkedEpisodesAdd;
import com.telmezo.data.collections.bookmarks.jobs.BookmarkedEpisodesApplyRemote;
import com.telmezo.data.collections.bookmarks.jobs.BookmarkedEpisodesDelete;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.BackgroundFetchEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.PushNotificationReceivedEvent;
import com.telmezo.data.events.UserCollectionReloadedEvent;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.User;
import com.telmezo.data.models.UserCollection;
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

import java.util.Date;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BookmarkedEpisodesManager {
    // Logger
    private final static Logger LOGGER = LoggerFactory.getLogger(BookmarkedEpisodesManager.class);

    // Dependencies
    private final Context _context;
    private final EventBus _bus;
    private final UserManager _userManager;
    private final BookmarkedEpisodesRepository _repository;
    private final QueuesManager _queues;
    private final PreferencesManager _preferences;

    // Queues
    private final Queue _queue;

    public BookmarkedEpisodesManager(
        Context context,
        EventBus bus,
        UserManager userManager,
        BookmarkedEpisodesRepository repository,
        QueuesManager queues,
        PreferencesManager preferences)
    {
        _context = context;
        _bus = bus;
        _userManager = userManager;
        _repository = repository;
        _queues = queues;
        _preferences = preferences;

        // The factory rebuilds stored jobs from their type string. The types "add", "delete" and
        // "apply_remote" match the names the jobs are created with.
        _queue = new Queue.Builder("bookmarked_episodes")
            .backgroundActive(true)
            .factory(new JobFactory() {
                public Job create(String type, User user, ApiToken apiToken, JSONObject payload) {
                    if ("add".equals(type)) {
                        return BookmarkedEpisodesAdd.fromPayload(user, apiToken, _repository, _bus, payload);
                    } else if ("delete".equals(type)) {
                        return BookmarkedEpisodesDelete.fromPayload(user, apiToken, _repository, _bus, payload);
                    } else if ("apply_remote".equals(type)) {
                        return BookmarkedEpisodesApplyRemote.fromPayload(user, apiToken, _repository, _preferences, _bus, payload);
                    } else {
                        // An unknown type yields no job.
                        return null;
                    }
                }
            })
            .build();

        // The queue must be registered before any addJob call below can target it.
        _queues.registerQueue(_queue);

        // Subscribe to events
        _bus.queue(EventQueues.AUTH_STATUS_CHANGE).observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthStateChange());

        // Push notifications can ask for a bookmarks sync.
        _bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE).observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePushNotification());

        // A background fetch syncs only when the last sync is stale.
        _bus.queue(EventQueues.BACKGROUND_FETCH).observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleBackgroundFetch());

        // Each app start runs the old-table migration.
        _bus.queue(EventQueues.APPLICATION_STARTED).observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleApplicationStarted());
    }

    /**
     * Sync with remote only if we have never synced yet OR the last sync was
     * performed over 24 hours ago.
     */
    public void syncIfNeeded() {
        long lastSyncMs = _preferences.getLastSyncBookmarkedEpisodes();
        long nowMs = new Date().getTime();

        // The limit is 24 × 60 × 60 × 1000 = 86,400,000 ms. A stored time of 0 is always older
        // than that, so it triggers a sync.
        if (nowMs - lastSyncMs < (24 * 60 * 60 * 1000)) {
            return;
        }

        // A time-based sync is incremental, not full.
        sync(false);
    }

    /**
     * Sync with remote
     */
    public void sync(boolean full) {
        // We can't sync if we don't have a logged user
        if (!_userManager.isUserLogged())
            return;

        // The job captures the user and token at the moment it is queued.
        _queues.addJob(
            _queue,
            new BookmarkedEpisodesApplyRemote(
                _userManager.getLoggedUser(),
                _userManager.getApiToken(),
                _repository,
                _preferences,
                _bus,
                full));
    }

    /**
     * Bookmark a new episode.
     */
    public void bookmarkEpisode(final Episode episode) {
        LOGGER.info("Adding episode " + episode.getEpisodeId() + " to bookmarks. Show: " + episode.getShow());

        // The creation time is formatted as an ISO UTC string and becomes the bookmark timestamp.
        final SyncModel<Episode> model = (new SyncModel<>(episode.getEpisodeId()))
            .setModel(episode)
            .setCreatedAt(
                FormatUtil.formatISODateTimeUTC(new Date()));

        // Insert into the database
        _repository.insertIntoDatabase(_userManager.getLoggedUserId(), model)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<SyncModel<Episode>>() {
                // The episode is annotated with the inserted model's createdAt, not with the local
                // variable.
                @Override
                protected void _onNext(SyncModel<Episode> inserted) {
                    // Annotate the episode
                    episode.setBookmarkedAt(inserted.getCreatedAt());

                    // Publish the event
                    _bus.publish(
                        EventQueues.BOOKMARKED_EPISODE_STATE_CHANGE,
                        BookmarkedEpisodeStateChangeEvent.added(episode));

                    // Save into the queue for remote oplog
                    if (_userManager.isUserLogged()) {
                        // The local insert happens even without a logged user. Only the remote add
                        // is skipped in that case, and those rows can be bound to a user later by
                        // _migrateAnonymousData.
                        _queues.addJob(
                            _queue,
                            new BookmarkedEpisodesAdd(
                                _userManager.getLoggedUser(),
                                _userManager.getApiToken(),
                                _repository,
                                _bus,
                                inserted));
                    }

                    // Notify
                    NotificationUtil.notify(_context, _context.getString(R.string.bookmarked_episode_added));
                }

                // A failed insert is only logged: no event, job or notification follows.
                @Override
                protected void _onError(Throwable error) {
                    // TODO We should notify about the failure

                    LOGGER.error("Got an error while adding bookmark episode. Message: " + error.getMessage(), error);
                }
            });
    }

    /**
     * Remove an existing bookmark.
     */
    public void unbookmarkEpisode(final Episode episode) {
        // The removal model reads getBookmarkedAt before _onNext clears it, so the oplog keeps the
        // original creation time next to the deletion time.
        LOGGER.info("Removing episode " + episode.getEpisodeId() + " from bookmarks");

        // Create oplog removal message
        final SyncModel<Episode> model = (new SyncModel<>(episode.getEpisodeId()))
            .setModel(episode)
            .setCreatedAt(episode.getBookmarkedAt())
            .setDeletedAt(
                FormatUtil.formatISODateTimeUTC(new Date()));

        // Delete from database
        _repository.deleteFromDatabase(_userManager.getLoggedUserId(), episode.getEpisodeId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Boolean>() {
                @Override
                protected void _onError(Throwable error) {
                    // TODO We should notify about the failure

                    LOGGER.error("Got an error while removing bookmarked episode. Message: " + error.getMessage(), error);
                }

                @Override
                protected void _onNext(Boolean deleted) {
                    // If nothing has been deleted we shouldn't send anything to the queue
                    if (!deleted)
                        return;

                    // Annotate the episode
                    episode.setBookmarkedAt(null);

                    // Save the oplog message only if the user is logged
                    if (_userManager.isUserLogged()) {
                        // The delete job carries the model built before the delete, with both
                        // timestamps.
                        _queues.addJob(
                            _queue,
                            new BookmarkedEpisodesDelete(
                                _userManager.getLoggedUser(),
                                _userManager.getApiToken(),
                                _repository,
                                _bus,
                                model));
                    }

                    // Publish the event
                    _bus.publish(
                        EventQueues.BOOKMARKED_EPISODE_STATE_CHANGE,
                        BookmarkedEpisodeStateChangeEvent.removed(episode));

                    // Notify
                    NotificationUtil.notify(_context, _context.getString(R.string.bookmarked_episode_removed));
                }
            });
    }

    /**
     * This method is used to migrate data from the old table, to the
     * new brand one.
     */
    protected void _migrateDataFromOldTable() {
        // A true result means rows were moved, and collection views are told to reload. Otherwise
        // a full sync starts only if the repository reports structural changes.
        _repository.migrateOldTable()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Boolean>() {
                @Override
                protected void _onNext(Boolean migrated) {
                    if (migrated) {
                        LOGGER.info("Bookmarked episodes migration completed");

                        // Bookmarked collection must be reloaded cause now episodes have been
                        // moved to the new table
                        _bus.publish(
                            EventQueues.USER_COLLECTION_RELOADED,
                            UserCollectionReloadedEvent.create(UserCollection.Type.BOOKMARKED_EPISODES));
                    } else {
                        if (_repository.hasStructuralChanges()) {
                            LOGGER.info("Detected structural changes on bookmarked episodes, start full sync");

                            // Run a full sync to ensure everything is still in place
                            sync(true);
                        }
                    }
                }
            });
    }

    /**
     * Allow anonymous bookmarked episodes to be bound with the logged in user.
     * This code:
     *
     * 1. Connects any anonymous bookmarked episodes (user id = 0) to the current logged user.
     */
    protected void _migrateAnonymousData() {
        // Without a logged user there is no owner to move rows to.
        if (!_userManager.isUserLogged())
            return;

        // The user and token are read once, so every job from this migration uses the same
        // identity even if auth changes while it runs.
        final User loggedUser = _userManager.getLoggedUser();
        final ApiToken apiToken = _userManager.getApiToken();

        // Emits one model for each row moved from user id 0 to the logged user's id.
        _repository.migrateOwnership(0, loggedUser.getUserId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<SyncModel<Episode>>() {
                @Override
                protected void _onNext(SyncModel<Episode> model) {
                    // The model may have no episode attached, so the event is skipped in that case
                    // but the add job is still queued.
                    Episode episode = model.getModel();

                    // Publish the event. This can be useful to make sure the episode will appear
                    // in lists since it's now mutated with a new user_id (for auth user)
                    if (episode != null) {
                        _bus.publish(
                            EventQueues.BOOKMARKED_EPISODE_STATE_CHANGE,
                            BookmarkedEpisodeStateChangeEvent.added(episode));
                    }

                    // Save into the queue for remote oplog
                    _queues.addJob(
                        _queue,
                        new BookmarkedEpisodesAdd(
                            loggedUser,
                            apiToken,
                            _repository,
                            _bus,
                            model));

                    LOGGER.info("Bookmarked episode " + model.getId() + " is now bounded to current user.");
                }

                @Override
                protected void _onError(Throwable error) {
                    // A failed migration still triggers an incremental sync.
                    LOGGER.error("Got an error while migrating anonymous bookmarked episodes. Message: " + error.getMessage(), error);

                    // Let's trigger a sync if we failed to migrate data, in order to keep both the app
                    // data and the backend synced
                    sync(false);
                }

                // Runs after the last moved row, so queued add jobs come before the sync job.
                @Override
                protected void _onCompleted() {
                    // We need our fresh collection too to be up to date
                    sync(false);
                }
            });
    }

    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            // Only act on successful authentication
            if (event.getState() != AuthStateChangeEvent.State.AUTH_SUCCESS)
                return;

            // Any state other than AUTH_SUCCESS returns earlier without migrating.
            _migrateAnonymousData();
        }
    }

    private class HandlePushNotification extends DefaultConsumer<PushNotificationReceivedEvent> {
        @Override
        protected void _accept(PushNotificationReceivedEvent event) {
            // Each matching notification queues its own sync, so two "bookmarks" sync
            // notifications in one event queue two jobs.
            for (PushNotification notification : event.getNotifications()) {
                if (!notification.getAction().equals(PushNotification.Action.SYNC))
                    continue;

                // Only SYNC actions whose data target is "bookmarks" trigger a sync. Other targets
                // are ignored here.
                if (ObjectUtil.safeEquals(notification.getWhatFromData(), "bookmarks"))
                    sync(false);
            }
        }
    }

    private class HandleBackgroundFetch extends DefaultConsumer<BackgroundFetchEvent> {
        @Override
        protected void _accept(BackgroundFetchEvent event) {
            syncIfNeeded();
        }
    }

    /**
     * Runs the old-table migration on each app start. After a completed migration, later starts
     * either do a full sync or nothing, depending on hasStructuralChanges.
     */
    private class HandleApplicationStarted extends DefaultConsumer<ApplicationStartedEvent> {
        @Override
        protected void _accept(ApplicationStartedEvent event) {
            _migrateDataFromOldTable();
        }
    }
}
