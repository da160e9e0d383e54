/*
 * Keeps the liked episodes in the local repository and mirrors each change to the backend through
 * a "liked_episodes" job queue. Liking or unliking writes to the repository on the io scheduler
 * first. The result is handled on the main thread, where it publishes a LIKED_EPISODE_STATE_CHANGE
 * event and, if a user is logged in, queues an add or delete job. The constructor registers the
 * queue and subscribes four bus handlers. Application start migrates the old likes table,
 * successful login hands anonymous likes to the user, and push notifications or background fetches
 * queue an apply_remote sync job.
 */
package com.telmezo.data.collections.likes;

import android.content.Context;

import com.telmezo.data.R;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.data.collections.likes.jobs.LikedEpisodesAdd;
import com.telmezo.data.collections.likes.jobs.LikedEpisodesApplyRemote;
import com.telmezo.data.collections.likes.jobs.LikedEpisodesDelete;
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

/**
 * Liked episodes manager
 */
public class LikedEpisodesManager {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(LikedEpisodesManager.class);
    
    private final Context           _context;
    private final EventBus          _bus;
    private final UserManager       _userManager;
    private final LikedEpisodesRepository _repository;
    private final PreferencesManager _preferences;
    private final QueuesManager     _queues;
    /**
     * The single queue that every job of this manager is added to, from both direct calls and the
     * event handlers.
     */
    private final Queue             _queue;    
    
    
    /**
     * Create liked episodes manager
     */
    public LikedEpisodesManager(Context context,
                                EventBus bus, 
                                UserManager userManager,
                                LikedEpisodesRepository repository,
                                PreferencesManager preferences,
                                QueuesManager queues)
    {
        _context            = context;
        _bus                = bus;
        _userManager        = userManager;
        _repository         = repository;
        _preferences        = preferences;
        _queues             = queues;
        
        // Register queue to process jobs
        _queue = new Queue.Builder("liked_episodes")
            .backgroundActive(true)
            .factory(new JobFactory() {
                @Override
                public Job create(String jobName, User loggedUser, ApiToken apiToken, JSONObject payload) {
                    // Rebuilds a job from its stored name and payload; only "add", "delete" and
                    // "apply_remote" are recognised, and any other name yields null.
                    if ("add".equals(jobName)) {
                        return LikedEpisodesAdd.fromPayload(loggedUser, apiToken, _repository, _bus, payload);
                    }
                    else if ("delete".equals(jobName)) {
                        return LikedEpisodesDelete.fromPayload(loggedUser, apiToken, _repository, _bus, payload);
                    }
                    else if ("apply_remote".equals(jobName)) {
                        // Of the three job types, only apply_remote is also handed the preferences
                        // manager.
                        return LikedEpisodesApplyRemote.fromPayload(loggedUser, apiToken, _repository, _preferences, _bus, payload);
                    }
                    
                    return null;
                }
            })
            .build();
        
        // The queue is registered in the constructor, before any subscription below can call sync
        // or queue a job on it.
        _queues.registerQueue(_queue);
        
        // Bind to events
        _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthStateChange());
        
        _bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePushNotification());
            
        _bus.queue(EventQueues.BACKGROUND_FETCH)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleBackgroundFetch());
        
        // Every handler observes on the main thread, so sync and the migrations are started there
        // and then move repository work to io.
        _bus.queue(EventQueues.APPLICATION_STARTED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleApplicationStarted());
    }


    /**
     * Sync user's episodes if required (i.e. the sync timeout has expired)
     */
    public void syncIfNeeded() {
        // The last-sync value is compared against the current time in milliseconds, and 86400000
        // ms is 24 hours. For example, a sync 10 hours ago gives 36,000,000, which is below the
        // limit, so nothing happens. A sync 25 hours ago gives 90,000,000 and calls sync(false).
        long lastSync = _preferences.getLastSyncLikedEpisodes();
        
        // Skip if the timeout hasn't expired yet
        if ((new Date().getTime() - lastSync) < 86400000) {
            return;
        }
        
        sync(false);
    }


    /**
     * Sync user's liked episodes
     */
    public void sync(boolean forceFullSync) {
        // Without a logged user no job is queued, so likes stay local until a login triggers
        // migration and sync.
        if (!_userManager.isUserLogged()) {
            return;
        }
        
        // This only enqueues an apply_remote job carrying forceFullSync; the remote work runs when
        // the queue processes it.
        _queues.addJob(_queue, new LikedEpisodesApplyRemote(_userManager.getLoggedUser(), _userManager.getApiToken(), _repository, _preferences, _bus, forceFullSync));
    }


    /**
     * Like an episode
     */
    public void likeEpisode(final Episode episode) {

        // The local insert happens even when nobody is logged in; only the backend job below
        // depends on login.
        LOGGER.info("Adding episode " + episode.getEpisodeId() + " to likes. Show: " + episode.getShow());
        
        // The sync model's id is the episode id, and its creation time is the current moment as an
        // ISO UTC string.
        SyncModel<Episode> model = new SyncModel<Episode>(episode.getEpisodeId())
            .setModel(episode)
            .setCreatedAt(FormatUtil.formatISODateTimeUTC(new Date()));
        
        _repository.insertIntoDatabase(_userManager.getLoggedUserId(), model)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<SyncModel<Episode>>() {
                @Override
                protected void _onNext(SyncModel<Episode> item) {
                    // likedAt is taken from the item returned by the repository, so the episode
                    // shows the stored timestamp.
                    episode.setLikedAt(item.getCreatedAt());
                    
                    // Notify the UI asap
                    _bus.publish(EventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.added(episode));
                    
                    // Post the job to remote backend
                    if (_userManager.isUserLogged()) {
                        // The job is queued after the UI event and receives the stored item, not
                        // the locally built model.
                        _queues.addJob(_queue, new LikedEpisodesAdd(_userManager.getLoggedUser(), _userManager.getApiToken(), _repository, _bus, item));
                    }
                    
                    NotificationUtil.notify(_context, _context.getString(R.string.liked_episode_added));
                }

                @Override
                protected void _onError(Throwable error) {
                    // On failure no event, job or notification is produced, and the episode's
                    // likedAt is left unchanged.
                    LOGGER.error("Got an error while adding liked episode. Message: " + error.getMessage(), error);
                }
            });
    }


    /**
     * Unlike an episode
     */
    public void unlikeEpisode(final Episode episode) {

        LOGGER.info("Removing episode " + episode.getEpisodeId() + " from likes");
        
        // The model is built before the delete so it keeps the original likedAt as createdAt;
        // building it after likedAt is set to null would lose that value for the delete job.
        final SyncModel<Episode> model = new SyncModel<Episode>(episode.getEpisodeId())
            .setModel(episode)
            .setCreatedAt(episode.getLikedAt())
            .setDeletedAt(FormatUtil.formatISODateTimeUTC(new Date()));
        
        // Rows are matched by the current user id and the episode id.
        _repository.deleteFromDatabase(_userManager.getLoggedUserId(), episode.getEpisodeId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Boolean>() {
                @Override
                protected void _onError(Throwable error) {
                    LOGGER.error("Got an error while removing liked episode. Message: " + error.getMessage(), error);
                }
    
                @Override
                protected void _onNext(Boolean deleted) {
                    // False means no row was removed, so likedAt, the backend job, the event and
                    // the notification are all skipped.
                    if (!deleted) {
                        return;
                    }
                    
                    episode.setLikedAt(null);
                    
                    // Post the job to remote backend
                    if (_userManager.isUserLogged()) {
                        _queues.addJob(_queue, new LikedEpisodesDelete(_userManager.getLoggedUser(), _userManager.getApiToken(), _repository, _bus, model));
                    }
                    
                    // Here the event is published after the job is queued, the reverse of
                    // likeEpisode.
                    _bus.publish(EventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.removed(episode));
                    
                    NotificationUtil.notify(_context, _context.getString(R.string.liked_episode_removed));
                }
            });
    }
    
    
    /**
     * Migrate any existing data from the old likes table.
     */
    protected void _migrateDataFromOldTable() {
        _repository.migrateOldTable()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Boolean>() {
                @Override
                protected void _onNext(Boolean migrated) {
                    // After a successful migration a collection-reload event is published instead
                    // of a per-episode change, and no sync is started here.
                    if (migrated) {
                        LOGGER.info("Liked episodes migration completed");
                        
                        _bus.publish(EventQueues.USER_COLLECTION_RELOADED, UserCollectionReloadedEvent.create(UserCollection.Type.LIKED_EPISODES));

                    }
                    else {
                        // Without a migration, a full sync runs only if the repository reports
                        // structural changes; otherwise nothing happens.
                        if (_repository.hasStructuralChanges()) {
                            LOGGER.info("Detected structural changes on liked episodes, start full sync");
                            sync(true);
                        }
                    }
                }
            });
    }
    
    
    /**
     * Migrate any anonymous data
     */
    protected void _migrateAnonymousData() {
        // Without a logged user the anonymous likes stay under their anonymous owner.
        if (!_userManager.isUserLogged()) {
            return;
        }
        
        // User and token are captured once, so every job queued by this migration uses the same
        // credentials.
        final User loggedUser   = _userManager.getLoggedUser();
        final ApiToken apiToken = _userManager.getApiToken();
        
        // Anonymous data is stored with user id 0
        _repository.migrateOwnership(0, loggedUser.getUserId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<SyncModel<Episode>>() {
                @Override
                protected void _onNext(SyncModel<Episode> item) {
                    // The change event needs a model and is skipped when it is null, but the add
                    // job below is queued for every migrated item.
                    Episode episode = item.getModel();
                    
                    if (episode != null) {
                        _bus.publish(EventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.added(episode));
                    }
                    
                    // Post the job to remote backend
                    _queues.addJob(_queue, new LikedEpisodesAdd(loggedUser, apiToken, _repository, _bus, item));
                    
                    LOGGER.info("Liked episode " + item.getId() + " is now bounded to current user.");
                }

                @Override
                protected void _onError(Throwable error) {
                    // Both terminal paths call sync(false), so the apply_remote job is queued
                    // after all add jobs of this migration. It is queued even when no items were
                    // migrated or the migration failed.
                    LOGGER.error("Got an error while migrating anonymous liked episodes. Message: " + error.getMessage(), error);
                    // Sync remote data
                    sync(false);
                }

                @Override
                protected void _onCompleted() {
                    // Sync remote data
                    sync(false);
                }
            });
    }
    
    
    /**
     * Handle auth state change
     */
    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            // Only a successful authentication starts the migration; every other auth state is
            // ignored here.
            if(event.getState() != AuthStateChangeEvent.State.AUTH_SUCCESS) {
                return;
            }
            
            _migrateAnonymousData();
        }
    }


    /**
     * Handle push notification event
     */
    private class HandlePushNotification extends DefaultConsumer<PushNotificationReceivedEvent> {
        @Override
        protected void _accept(PushNotificationReceivedEvent event) {
            for(PushNotification notification : event.getNotifications()) {
                // Each matching notification calls sync(false), so an event carrying several
                // "likes" sync notifications queues several sync jobs.
                if (notification.getAction().equals(PushNotification.Action.SYNC) && ObjectUtil.safeEquals(notification.getWhatFromData(), "likes")) {
                    sync(false);
                }
            }
        }
    }


    /**
     * Handle background fetch
     */
    private class HandleBackgroundFetch extends DefaultConsumer<BackgroundFetchEvent> {
        @Override
        protected void _accept(BackgroundFetchEvent event) {
            // Background fetches pass through the 24-hour gate, whereas push notifications sync
            // unconditionally.
            syncIfNeeded();
        }
    }


    /**
     * Handle application started
     */
    private class HandleApplicationStarted extends DefaultConsumer<ApplicationStartedEvent> {
        @Override
        protected void _accept(ApplicationStartedEvent event) {
            // The old-table migration may itself lead to a full sync when no migration occurred.
            _migrateDataFromOldTable();
        }
    }
}
