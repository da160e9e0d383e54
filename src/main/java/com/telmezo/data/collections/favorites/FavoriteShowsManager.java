/*
 * Keeps the user's favorite shows in a local database through FavoriteShowsRepository and mirrors
 * each change to the API through jobs on a dedicated "favorite_shows" queue. Public methods run
 * the repository call on the io scheduler, then on the main thread they change the passed Show,
 * publish bus events for the UI and, for a logged user, enqueue the matching job. The constructor
 * builds and registers that queue and subscribes four handlers to bus queues. Application start
 * migrates the old table and may start a full sync, a successful login moves anonymous favorites
 * to the user and then syncs, background fetches sync at most once a day, and push notifications
 * update the latest episode or start a sync.
 */
package com.telmezo.data.collections.favorites;

import android.content.Context;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.collections.favorites.events.FavoriteShowAutodownloadChangeEvent;
import com.telmezo.data.collections.favorites.events.FavoriteShowStateChangeEvent;
import com.telmezo.data.collections.favorites.jobs.FavoriteShowsAdd;
import com.telmezo.data.collections.favorites.jobs.FavoriteShowsApplyRemote;
import com.telmezo.data.collections.favorites.jobs.FavoriteShowsDelete;
import com.telmezo.data.collections.favorites.jobs.FavoriteShowsNotificationsDisable;
import com.telmezo.data.collections.favorites.jobs.FavoriteShowsNotificationsEnable;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.BackgroundFetchEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.PushNotificationReceivedEvent;
import com.telmezo.data.events.UserCollectionReloadedEvent;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.FavoriteShow;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.queues.JobFactory;
import com.telmezo.data.queues.Queue;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.DefaultSingleObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.NotificationUtil;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every bus handler below is observed on the main thread, so the handlers and the result callbacks
 * share that thread for the bus, the queue manager and the Show objects they change.
 */
public class FavoriteShowsManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(FavoriteShowsManager.class);

    private final Context _context;
    private final EventBus _bus;
    private final UserManager _userManager;
    private final PreferencesManager _preferences;
    private final QueuesManager _queues;
    private final FavoriteShowsRepository _repository;
    /**
     * The queue that every favorite-show job is added to, built once in the constructor and
     * registered with QueuesManager there.
     */
    private final Queue _queue;

    /**
     * Builds and registers the queue before subscribing to any bus queue, so a handler that runs
     * sync() or adds a job already finds the queue registered.
     */
    public FavoriteShowsManager(Context context, EventBus bus, UserManager userManager, FavoriteShowsRepository repository, QueuesManager queues, PreferencesManager preferences)
    {

        _context = context;
        _bus     = bus;
        _userManager = userManager;
        _preferences = preferences;
        _queues      = queues;
        _repository  = repository;

        // The factory turns a stored job type string and its JSON payload back into a job, using
        // this manager's repository, bus and preferences in place of the originals.
        _queue = new Queue.Builder("favorite_shows")
            .backgroundActive(true)
            .factory(new JobFactory() {
                // Each type string here pairs with one job class that this manager also creates
                // directly, for example "add" with FavoriteShowsAdd as enqueued by favoriteShow().
                public Job create(String type, User user, ApiToken token, JSONObject payload) {
                    if ("add".equals(type)) {
                        return FavoriteShowsAdd.fromPayload(user, token, _repository, _bus, payload);

                    } else if ("delete".equals(type)) {
                        return FavoriteShowsDelete.fromPayload(user, token, _repository, _bus, payload);

                    } else if ("apply_remote".equals(type)) {
                        // Only the remote-apply job also takes the preferences manager, which
                        // matches the arguments that sync() passes to its constructor.
                        return FavoriteShowsApplyRemote.fromPayload(user, token, _repository, _preferences, _bus, payload);

                    } else if ("notifications_enable".equals(type)) {
                        return FavoriteShowsNotificationsEnable.fromPayload(user, token, _repository, _bus, payload);

                    } else if ("notifications_disable".equals(type)) {
                        return FavoriteShowsNotificationsDisable.fromPayload(user, token, _repository, _bus, payload);
                    }

                    // Any type string not listed above gives null, and QueuesManager decides how
                    // that is handled.
                    return null;
                }
            })
            .build();

        // Register the queue
        _queues.registerQueue(_queue);

        // Register listener to migrate anonymous data on successful auth
        _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthStateChange());

        // Register listener to detect any incoming push notification
        _bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePushNotification());

        // Register listener to detect any incoming background fetch
        _bus.queue(EventQueues.BACKGROUND_FETCH)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleBackgroundFetch());

        // Register listener of application bootstrap
        _bus.queue(EventQueues.APPLICATION_STARTED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleApplicationStarted());
    }

    /**
     * Start the synchronization process only if it's needed.
     */
    public void syncIfNeeded()
    {
        // The value is compared against Date.getTime(), so it is read as epoch milliseconds.
        long lastSync = _preferences.getLastSyncFavorites();

        // Avoid to sync if it was done less than 24 hours ago
        if ((new Date().getTime()) - lastSync < 24L * 60L * 60L * 1000L) {
            return;
        }

        sync(false);
    }

    /**
     * Start the synchronization process
     */
    public void sync(boolean full)
    {
        // Sync only if the user is logged
        if (!_userManager.isUserLogged()) {
            // Anonymous users are never synced, and the job is not queued at all, so nothing waits
            // for a later login.
            return;
        }

        _queues.addJob(
            _queue,
            new FavoriteShowsApplyRemote(
                _userManager.getLoggedUser(),
                _userManager.getApiToken(),
                _repository,
                _preferences,
                _bus,
                full
            )
        );
    }

    /**
     * Set the given show as favorite
     */
    public void favoriteShow(final Show show, boolean enableAutodownload)
    {
        // Writes the favorite locally first, then updates the Show and UI on the main thread, and
        // only then queues the API job, so the UI changes even without a login or network.
        LOGGER.info("Adding show " + show.getShowId() + " to favorites");

        // Autodownload needs a login as well as the request. For example, enableAutodownload true
        // with no logged user gives false, which skips the autodownload update, its event and the
        // flag on the Show.
        final boolean autodownloadEnabled = enableAutodownload && canUseAutodownload();

        // Scope the user_id variable to allow it to be used inside the callback
        final int userId = _userManager.getLoggedUserId();

        // Define the model to be inserted
        final FavoriteShow favoriteShow = new FavoriteShow(show.getShowId())
            .setShow(show)
            .setCreatedAt(FormatUtil.formatISODateTimeUTC(new Date()))
            .setNotificationsEnabled(true);

        // Insert show into database
        _repository.insertIntoDatabase(userId, favoriteShow)
            .flatMap(new Function<FavoriteShow, Observable<FavoriteShow>>() {
                @Override
                public Observable<FavoriteShow> apply(final FavoriteShow inserted) {

                    // Do nothing if autodownload is not enable
                    if (!autodownloadEnabled) {
                        // Without autodownload, the inserted row passes through unchanged.
                        return Observable.just(inserted);
                    }

                    // Enable autodowload is it's needed
                    return _repository.updateAutodownloadEnabled(userId, inserted.getShow(), autodownloadEnabled)
                        .map(new Function<Show, FavoriteShow>() {
                            @Override
                            public FavoriteShow apply(Show ignored) {
                                return inserted;
                            }
                        });
                }
            })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<FavoriteShow>() {
                // Changes the caller's Show instance in place from the inserted row, so views that
                // hold it see the favorite at once. Last-seen is set to the creation time.
                protected void _onNext(FavoriteShow created)
                {
                    // Apply some changes on show, according to database row
                    show.setFavoritedAt(created.getCreatedAt());
                    show.setFavoritedAutodownloadEnabled(autodownloadEnabled);
                    show.setFavoritedLastSeenAt(created.getCreatedAt());
                    show.setFavoritedNotificationsEnabled(created.isNotificationsEnabled());

                    // Update the UI
                    _bus.publish(EventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.added(show));

                    // Add the job to the queue, to synchronize the change to the API
                    if (_userManager.isUserLogged()) {
                        _queues.addJob(
                            _queue,
                            new FavoriteShowsAdd(
                                _userManager.getLoggedUser(),
                                _userManager.getApiToken(),
                                _repository,
                                _bus,
                                created
                            )
                        );

                        // If autodownload has been enabled, alert the UI
                        if (autodownloadEnabled) {
                            // The UI also learns about the autodownload change here, with its
                            // second argument set to true, only for a logged user, which
                            // autodownloadEnabled already requires.
                            _bus.publish(EventQueues.FAVORITE_SHOW_AUTODOWNLOAD_CHANGE, FavoriteShowAutodownloadChangeEvent.enabled(show, true));
                        }
                    }

                    // Send user feedback
                    NotificationUtil.notify(_context, _context.getString(com.telmezo.data.R.string.favorite_shows_added));

                }

                protected void _onError(Throwable e)
                {
                    LOGGER.error("Got an error while adding favorite show. Message: " + e.getMessage(), e);
                }
            });
    }

    /**
     * Remove the given show from favorites
     */
    public void unfavoriteShow(final Show show)
    {
        // Mirrors favoriteShow in reverse: delete locally, then on the main thread update the Show
        // and UI, then queue the API delete.
        LOGGER.info("Removing show " + show.getShowId() + " from favorites");

        // Scope the user_id variable to allow it to be used inside the callback
        final int userId = _userManager.getLoggedUserId();

        // Define the model to be deleted
        final FavoriteShow favoriteShow = new FavoriteShow(show.getShowId())
            .setShow(show)
            .setCreatedAt(show.getFavoriteAt())
            .setDeletedAt(FormatUtil.formatISODateTimeUTC(new Date()))
            .setNotificationsEnabled(show.isFavoriteNotificationsEnabled());

        // Delete show from database
        _repository.deleteFromDatabase(userId, show.getShowId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Boolean>() {
                protected void _onError(Throwable e)
                {
                    LOGGER.error("Got an error while removing favorite show. Message: " + e.getMessage(), e);
                }

                protected void _onNext(Boolean deleted)
                {
                    // Do nothing if the show has not been deleted
                    if (!deleted) {
                        // If nothing was deleted, no Show change, event, job or feedback follows.
                        return;
                    }

                    // Update the show attribute, according to database row
                    show.setFavoritedAt(null);
                    show.setFavoritedNotificationsEnabled(false);

                    // Update the UI
                    _bus.publish(EventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.removed(show));

                    // Add the job to the queue, to synchronize the change to the API
                    if (_userManager.isUserLogged()) {
                        _queues.addJob(
                            _queue,
                            new FavoriteShowsDelete(
                                _userManager.getLoggedUser(),
                                _userManager.getApiToken(),
                                _repository,
                                _bus,
                                favoriteShow
                            )
                        );
                    }

                    // Send user feedback
                    NotificationUtil.notify(_context, _context.getString(com.telmezo.data.R.string.favorite_shows_removed));
                }
            });
    }

    /**
     * Mark the given favorite show as "seen"
     */
    public void markShowAsSeen(final Show show)
    {
        // Do nothing if show isn't favorite
        if (!show.isFavorite()) {
            // A Show that is not a favorite has no row to update, so the method returns before any
            // database work.
            return;
        }

        LOGGER.debug("Mark favorite show " + show.getShowId() + " as seen");

        final String now = FormatUtil.formatISODateTimeUTC(new Date());
        final int userId = _userManager.getLoggedUserId();

        // Update show last_seen_at property
        _repository.updateLastSeenAt(userId, show, now)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Show>() {
                // This parameter shadows the outer show, so the event carries the repository's
                // returned instance.
                protected void _onNext(Show show)
                {
                    // Alert the UI
                    _bus.publish(EventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.updated(show));
                }

                protected void _onError(Throwable e)
                {
                    LOGGER.error("Got an error while updating favorite show last_seen property. Message: " + e.getMessage(), e);
                }
            });
    }

    /**
     * Update the show favorite entry to keep track that it has a newer episode
     */
    public void updateLastEpisodeAt(final Episode episode)
    {
        LOGGER.debug("Got new episode: " + episode);

        final int userId = _userManager.getLoggedUserId();

        // Lookup for show in database
        _repository.getFavoriteShow(userId, episode.getShowId())
            .flatMap(new Function<Show, Observable<Show>>() {
                @Override
                public Observable<Show> apply(Show show) {
                    return _repository.updateLastEpisodeAt(userId, show, episode.getPublishedAt());
                }
            })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Show>() {
                protected void _onNext(final Show show)
                {
                    _bus.publish(EventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.updated(show));
                }

                protected void _onError(Throwable e)
                {
                    LOGGER.error("Got an error while updating favorite show last_episode_at property. Message: " + e.getMessage(), e);
                }
            });

    }

    /**
     * Check if autodownload feature can be used
     */
    public boolean canUseAutodownload()
    {
        // Do not allow anonymous user to enable autodownload
        if (!_userManager.isUserLogged()) {
            return false;
        }

        return true;
    }

    /**
     * Enable notifications for the given Show
     */
    public void enableNotifications(Show show)
    {
        // The single-show methods wrap the show in a one-element list so that single and batch
        // calls share one code path.
        _setNotificationsEnabled(Collections.singletonList(show), true);
    }

    /**
     * Disable notifications for the given Show
     */
    public void disableNotifications(Show show)
    {
        _setNotificationsEnabled(Collections.singletonList(show), false);
    }

    /**
     * Enable autodownload for the given Show
     */
    public void enableAutoDownload(Show show, boolean downloadPrevious)
    {
        _setAutoDowloadEnabled(Collections.singletonList(show), true, downloadPrevious);
    }

    /**
     * Enable autodownload for the given Shows
     */
    public void enableAutoDownload(List<Show> shows, boolean downloadPrevious)
    {
        // Batch form used to enable autodownload for several shows at once. There is no batch form
        // for disabling.
        _setAutoDowloadEnabled(shows, true, downloadPrevious);
    }

    /**
     * Disable autodownload for the given Show
     */
    public void disableAutoDownload(Show show)
    {
        _setAutoDowloadEnabled(Collections.singletonList(show), false, false);
    }

    /**
     * Set autodownload status to shows in given list
     */
    private void _setAutoDowloadEnabled(List<Show> shows, final boolean enabled, final boolean downloadPrevious)
    {
        // Do nothing if user can't use this feature
        if (!canUseAutodownload()) {
            // The login check comes first, so for an anonymous user neither the database nor the
            // UI changes.
            return;
        }

        final int userId = _userManager.getLoggedUserId();

        // flatMap runs one repository update per show, and toList gathers the results into one
        // Single. Result order follows emission order, not input order. An empty input list still
        // succeeds and publishes both events with an empty list.
        Observable.fromIterable(shows)
            .flatMap(new Function<Show, Observable<Show>>() {
                @Override
                public Observable<Show> apply(Show show) {
                    return _repository.updateAutodownloadEnabled(userId, show, enabled);
                }
            })
            .toList()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultSingleObserver<List<Show>>() {
                @Override
                protected void _onSuccess(List<Show> shows)
                {
                    // Alert the UI about the update
                    _bus.publish(EventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.updated(shows));

                    // downloadPrevious is only passed on when enabling. Disabling always sends
                    // false from disableAutoDownload, and the disabled event does not carry it.
                    if (enabled) {
                        // Alert the UI about enabling
                        _bus.publish(EventQueues.FAVORITE_SHOW_AUTODOWNLOAD_CHANGE, FavoriteShowAutodownloadChangeEvent.enabled(shows, downloadPrevious));
                    }
                    else {
                        // Alert the UI about disabling
                        _bus.publish(EventQueues.FAVORITE_SHOW_AUTODOWNLOAD_CHANGE, FavoriteShowAutodownloadChangeEvent.disabled(shows));
                    }
                }

                @Override
                protected void _onError(Throwable e)
                {
                    // A failure for any show fails the whole Single, so none of the batch's events
                    // are published.
                    LOGGER.error("Got an error while setting disabling shows autodownload flag. Message: " + e.getMessage(), e);
                }
            });
    }

    /**
     * Set notifications flag to shows in given list
     */
    private void _setNotificationsEnabled(List<Show> shows, final boolean enabled)
    {
        // Do nothing if user is not logged
        if (!_userManager.isUserLogged()) {
            // Only logged users can change notifications, since every path below queues an API job
            // that needs the user and token.
            return;
        }

        final int userId = _userManager.getLoggedUserId();

        Observable.fromIterable(shows)
            .flatMap(new Function<Show, Observable<Show>>() {
                @Override
                public Observable<Show> apply(Show show) {
                    return _repository.updateNotificationsEnabled(userId, show, enabled);
                }
            })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Show>() {
                @Override
                protected void _onNext(Show show)
                {
                    // Alert the UI about the update
                    _bus.publish(EventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.updated(show));

                    if (enabled) {
                        // The enable or disable job gets the updated Show from the repository, not
                        // the caller's instance.
                        _queues.addJob(
                            _queue,
                            new FavoriteShowsNotificationsEnable(
                                _userManager.getLoggedUser(),
                                _userManager.getApiToken(),
                                _repository,
                                _bus,
                                show
                            )
                        );
                    }
                    else {
                        _queues.addJob(
                            _queue,
                            new FavoriteShowsNotificationsDisable(
                                _userManager.getLoggedUser(),
                                _userManager.getApiToken(),
                                _repository,
                                _bus,
                                show
                            )
                        );
                    }
                }

                @Override
                protected void _onError(Throwable e)
                {
                    LOGGER.error("Got an error while setting disabling shows notification flag. Message: " + e.getMessage(), e);
                }
            });
    }

    /**
     * Migrate data from old database table to the new one
     */
    protected void _migrateDataFromOldTable()
    {
        _repository.migrateOldTable()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Boolean>() {
                protected void _onNext(Boolean migrated)
                {
                    // Check if the migration has been performed
                    if (migrated) {
                        LOGGER.info("Favorite shows migration completed");

                        // Alert the UI about the update
                        _bus.publish(EventQueues.USER_COLLECTION_RELOADED, UserCollectionReloadedEvent.create(UserCollection.Type.FAVORITE_SHOWS));

                    } else if (_repository.hasStructuralChanges()) {
                        LOGGER.info("Detected structural changes on favorite shows, start full sync");

                        // A full sync ignores the 24-hour limit in syncIfNeeded and goes straight
                        // to the queue, which still needs a logged user.
                        sync(true);
                    }
                }
            });
    }

    /**
     * Check if there are favorite previously added to user not logged in synchronize them to the
     * logged account.
     */
    protected void _migrateAnonymousData()
    {
        // Do nothing if there is no logged user
        if (!_userManager.isUserLogged()) {
            return;
        }

        // The user and token are read once, so every job queued by this migration uses the same
        // credentials, even if the login changes while rows are still arriving.
        final User user = _userManager.getLoggedUser();
        final ApiToken token = _userManager.getApiToken();

        // Migrate shows
        _repository.migrateOwnership(0, user.getUserId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<FavoriteShow>() {
                @Override
                protected void _onNext(FavoriteShow wrapper) {
                    // Update the UI
                    Show show = wrapper.getShow();
                    // A moved row may have no Show attached. It then gets no UI event but is still
                    // queued for the API.
                    if (show != null) {
                        _bus.publish(EventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.added(show));
                    }

                    // Start the synchronization process
                    _queues.addJob(
                        _queue,
                        new FavoriteShowsAdd(
                            user,
                            token,
                            _repository,
                            _bus,
                            wrapper
                        )
                    );

                    LOGGER.info("Favorite show " + wrapper.getId() + " is now bounded to current user.");
                }

                @Override
                protected void _onError(Throwable e)
                {
                    LOGGER.error("Got an error while migrating anonymous favorite show. Message: " + e.getMessage(), e);

                    // Sync anyway
                    sync(false);
                }

                @Override
                protected void _onCompleted() {
                    // Sync with the remote favorites
                    sync(false);

                }
            });
    }

    /**
     * Background fetches go through syncIfNeeded, so repeated fetches start at most one sync per
     * 24 hours.
     */
    private class HandleBackgroundFetch extends DefaultConsumer<BackgroundFetchEvent>
    {
        protected void _accept(BackgroundFetchEvent event)
        {
            syncIfNeeded();
        }
    }

    /**
     * Each notification in the event is handled on its own, and actions other than the two below
     * are ignored.
     */
    private class HandlePushNotification extends DefaultConsumer<PushNotificationReceivedEvent>
    {
        protected void _accept(PushNotificationReceivedEvent event)
        {
            for(PushNotification notification : event.getNotifications()) {

                switch (notification.getAction()) {
                    case NEW_FAVORITE_EPISODE:
                        // An episode notification with no episode data is skipped.
                        Episode episode = notification.getEpisodeFromData();
                        if (episode != null) {
                            updateLastEpisodeAt(episode);
                        }
                        break;

                    case SYNC:
                        String what = notification.getWhatFromData();
                        // A sync push only starts a normal sync when its data targets "favorites".
                        // Pushes for other collections are left to their own handlers.
                        if (ObjectUtil.safeEquals("favorites", what)) {
                            sync(false);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Only a successful authentication starts the anonymous-data migration. Every other auth state
     * is ignored.
     */
    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent>
    {
        protected void _accept(AuthStateChangeEvent event)
        {
            // If not authenticated, do nothing
            if (event.getState() != AuthStateChangeEvent.State.AUTH_SUCCESS) {
                return;
            }

            // Migrate data from anonymous to logged user
            _migrateAnonymousData();
        }
    }

    /**
     * Each application start runs the old-table migration, which may end in a reload event or a
     * full sync.
     */
    private class HandleApplicationStarted extends DefaultConsumer<ApplicationStartedEvent>
    {
        protected void _accept(ApplicationStartedEvent event)
        {
            // Migrate data from the old table
            _migrateDataFromOldTable();
        }
    }
}
