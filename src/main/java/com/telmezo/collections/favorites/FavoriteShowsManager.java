package com.telmezo.collections.favorites;

import android.content.Context;

import com.telmezo.collections.favorites.events.FavoriteShowAutodownloadChangeEvent;
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent;
import com.telmezo.collections.favorites.jobs.FavoriteShowsAdd;
import com.telmezo.collections.favorites.jobs.FavoriteShowsApplyRemote;
import com.telmezo.collections.favorites.jobs.FavoriteShowsDelete;
import com.telmezo.collections.favorites.jobs.FavoriteShowsNotificationsDisable;
import com.telmezo.collections.favorites.jobs.FavoriteShowsNotificationsEnable;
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
import com.telmezo.data.models.FavoriteShow;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.JobFactory;
import com.telmezo.data.queues.Queue;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.DefaultSingleObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.NotificationUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.UserCollectionEventQueues;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The manager responsible for sync favorites
 * - Applying local changes remotely
 * - Applying remote changes locally
 *
 *  */
public class FavoriteShowsManager {

    /** Logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(FavoriteShowsManager.class);

    // Instance fields
    private final QueuesManager _queues;
    private final FavoriteShowsRepository _repository;
    private final ShowRepository _showRepository;
    private final EventBus _bus;
    private final UserManager _userManager;
    private final PreferencesManager _preferences;
    private final Context _context;
    private final Queue _queue;

    /**
     * The queue is registered before the bus subscriptions, so any handler that calls sync finds
     * it registered. All three handlers run on the main thread.
     */
    public FavoriteShowsManager(
            Context context,
            EventBus bus,
            UserManager userManager,
            FavoriteShowsRepository repository,
            ShowRepository showRepository,
            QueuesManager queues,
            PreferencesManager preferences) {

        // Save parameters
        this._context = context;
        this._bus = bus;
        this._userManager = userManager;
        this._preferences = preferences;

        // Save references
        this._queues = queues;
        this._repository = repository;
        this._showRepository = showRepository;

        // Create the queue used to asynchronously sync favorite shows
        // with the backend
        _queue = new Queue.Builder("favorite_shows")
          .backgroundActive(true)
          .factory(new JobFactory() {
              // This rebuilds queued jobs from a stored name and payload. These names must stay in
              // step with the names the jobs are saved under. Any other name yields null.
              @Override
              public Job create(String name, User user, ApiToken token, JSONObject payload) {

                  if("add".equals(name)) {
                      return FavoriteShowsAdd.fromPayload(user, token, _repository, _bus, payload);
                  }
                  else if("delete".equals(name)) {
                      return FavoriteShowsDelete.fromPayload(user, token, _repository, _bus, payload);
                  }
                  else if("apply_remote".equals(name)) {
                      return FavoriteShowsApplyRemote.fromPayload(user, token, _repository, _preferences, _bus, payload);
                  }
                  else if("notifications_enable".equals(name)) {
                      return FavoriteShowsNotificationsEnable.fromPayload(user, token, _repository, _bus, payload);
                  }
                  else if("notifications_disable".equals(name)) {
                      return FavoriteShowsNotificationsDisable.fromPayload(user, token, _repository, _bus, payload);
                  }

                  return null;
              }
          })
          .build();

        // Register the queue
        queues.registerQueue(_queue);

        // Listen for authentication state change event.
        // We need it to migrate anonymous data when a new logged in user appears
        bus.queue(EventQueues.AUTH_STATUS_CHANGE)
          .observeOn(RxSchedulers.mainThread())
          .subscribe(new HandleAuthStateChange());

        // Listen for push received event.
        // We need them to update the last_episode_at
        bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE)
          .observeOn(RxSchedulers.mainThread())
          .subscribe(new HandlePushNotification());

        // Listen for background fetch event.
        // We need it to try to sync if needed
        bus.queue(EventQueues.BACKGROUND_FETCH)
          .observeOn(RxSchedulers.mainThread())
          .subscribe(new HandleBackgroundFetch());
    }

    /** ----------------------------------------------------------------------------------
     *
     * Sync
	 *
	 * ---------------------------------------------------------------------------------- */

    public void syncIfNeeded() {

        // No need to update data if we already did recently
        long threshold = _preferences.getLastSyncFavorites();
        long now = new Date().getTime();

        // Nothing to do if we already synced the data less than a day ago
        if(now - threshold < 86400000L) {
            return;
        }

        this.sync(false);
    }

    /**
     * This does nothing for anonymous users. updateUserIfOutdated is passed to the job unchanged.
     */
    public void sync(boolean updateUserIfOutdated) {

        // No need to sync if the user is not logged in
        if(!_userManager.isUserLogged()) {
            return;
        }

        // Sync remote data with local data
        this._queues.addJob(_queue, new FavoriteShowsApplyRemote(
            _userManager.getLoggedUser(),
            _userManager.getApiToken(),
            _repository,
            _preferences,
            _bus,
            updateUserIfOutdated
        ));
    }

    /** ----------------------------------------------------------------------------------
     *
     * Add/Delete/Update favorite
	 *
	 * ---------------------------------------------------------------------------------- */

    public void favoriteShow(final Show show, final boolean autodownload) {
        this.favoriteShow(show, autodownload, true);
    }

    public void favoriteShow(final Show show, final boolean autodownload, final boolean notify) {
        LOGGER.info("Adding show " + show.getShowId() + " to favorites");

        // Auto-download is dropped for anonymous users even when the caller asks for it.
        final boolean enableAutodownload = autodownload && canUseAutodownload();

        // The local insert does not require login. Only the remote add job in the callback does.
        final int userId = _userManager.getLoggedUserId();
        FavoriteShow favorite = new FavoriteShow(show.getShowId());
            favorite.setShow(show);
            favorite.setCreatedAt(FormatUtil.formatISODateTimeUTC(new Date()));
            // New favorites always start with notifications enabled.
            favorite.setNotificationsEnabled(true);

        // Add to database
        _repository
          .insertIntoDatabase(userId, favorite)
          .flatMap(new Function<FavoriteShow, Observable<FavoriteShow>>() {
              public Observable<FavoriteShow> apply(final FavoriteShow favorite) {

                  // No auto-download, stop here
                  if(!enableAutodownload) {
                      return Observable.just(favorite);
                  }

                  // Else, we also need to update the show auto-download flag
                  return _repository
                    .updateAutodownloadEnabled(userId, favorite.getShow(), enableAutodownload)
                    .map(new Function<Show, FavoriteShow>() {
                        // The emitted show is ignored and the favorite is passed on. Both branches
                        // then emit a FavoriteShow, so the cast in _onNext holds.
                        public FavoriteShow apply(Show show) {
                            return favorite;
                        }
                    });
              }
          })
          .subscribeOn(RxSchedulers.io())
          .observeOn(RxSchedulers.mainThread())
          .subscribe(new DefaultObserver() {
              protected void _onNext(Object object) {
                  final FavoriteShow favorite = (FavoriteShow)object;

                  // Update the in memory show (we're using it in the rest of this method).
                  // At the same time emit the event and show the notification
                  show.setFavoritedAt(favorite.getCreatedAt());
                  show.setAutoDownloadEnabled(enableAutodownload);
                  // createdAt doubles as last seen, so a new favorite counts as seen at the moment
                  // it was added.
                  show.setLastSeenAt(favorite.getCreatedAt());
                  show.setNotificationsEnabled(favorite.isNotificationsEnabled());

                  _bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.added(show));

                  // Add the favorite to the background jobs and emit the autodownload push change event,
                  // but only for the logged in users
                  if(_userManager.isUserLogged()) {
                      // Login is checked again at callback time, not call time. An anonymous
                      // favorite stays local until _migrateAnonymousData queues it after login.
                      _queues.addJob(_queue, new FavoriteShowsAdd(
                          _userManager.getLoggedUser(),
                          _userManager.getApiToken(),
                          _repository,
                          _bus,
                          favorite));

                      if(enableAutodownload) {
                          // The second argument is the downloadHistory flag used at 435, so
                          // favoriting with auto-download always asks for past episodes as well.
                          _bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_AUTODOWNLOAD_CHANGE, FavoriteShowAutodownloadChangeEvent.enabled(show, true));
                      }
                  }

                  // Show the notification
                  if(notify) {
                      // Only this path can skip the notification; unfavoriteShow always shows one.
                      NotificationUtil.notify(_context, _context.getString(R.string.follow_shows_added));
                  }
              }

              protected void _onError(Throwable e) {
                  LOGGER.error("Got an error while adding favorite show. Message: " + e.getMessage(), e);
              }
          });
    }

    public void unfavoriteShow(final Show show) {
        LOGGER.info("Removing show " + show.getShowId() + " from favorites");

        // The sync model below is filled from the show before the delete runs. It therefore still
        // holds favoritedAt and the notifications flag that the callback clears afterwards.
        final int userId = _userManager.getLoggedUserId();

        // Convert into sync model
        final FavoriteShow syncModel = new FavoriteShow(show.getShowId());
            syncModel.setShow(show);
            syncModel.setCreatedAt(show.getFavoritedAt());
            syncModel.setDeletedAt(FormatUtil.formatISODateTimeUTC(new Date()));
            syncModel.setNotificationsEnabled(show.getNotificationsEnabled()); // Keep the current notifications flag

        // Delete from database
        _repository
          .deleteFromDatabase(userId, show.getShowId())
          .subscribeOn(RxSchedulers.io())
          .observeOn(RxSchedulers.mainThread())
          .subscribe(new DefaultObserver() {

              protected void _onNext(Object object) {
                  // False means no row was removed, so nothing is published, queued or notified.
                  Boolean deleted = (Boolean)object;

                  // Do nothing if the deletion is not needed (no record deleted)
                  if (!deleted) {
                      return;
                  }

                  // Update the in memory show (we're using it in the rest of this method).
                  // At the same time we emit the updated event
                  show.setFavoritedAt(null);
                  show.setNotificationsEnabled(false);
                  _bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.removed(show));

                  // Add the delete operation to the queue, but only for the logged in user
                  if (_userManager.isUserLogged()) {
                      _queues.addJob(_queue, new FavoriteShowsDelete(
                          _userManager.getLoggedUser(),
                          _userManager.getApiToken(),
                          _repository,
                          _bus,
                          syncModel));
                  }

                  // Show a notification
                  NotificationUtil.notify(_context, _context.getString(R.string.follow_shows_removed));
              }

              protected void _onError(Throwable e) {
                  LOGGER.error("Got an error while removing favorite show. Message: " + e.getMessage(), e);
              }
          });
    }

    public void markShowAsSeen(final Show show) {

        // Ignore if it's not a favorite one
        if(!show.isFavorite()) {
            // The check uses the in-memory flag, not the database.
            return;
        }

        LOGGER.debug("Mark favorite show " + show.getShowId() + " as seen");

        // Save the current date to the local database
        final String now = FormatUtil.formatISODateTimeUTC(new Date());

        final int userId = _userManager.getLoggedUserId();
        // The repository update runs first, then the local show update. distinctUntilChanged drops
        // an emission equal to the one before it, so if both steps emit equal shows only one event
        // goes out.
        _repository
          .updateLastSeenAt(userId, show, now)
          .concatWith(_showRepository.updateLocalShow(show))
          .distinctUntilChanged()
          .subscribeOn(RxSchedulers.io())
          .observeOn(RxSchedulers.mainThread())
          .subscribe(new DefaultObserver() {
              protected void _onNext(Object object) {
                  Show updatedShow = (Show)object;

                  // Emit an event of the show whose state has changed
                  _bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.updated(updatedShow));
              }

              protected void _onError(Throwable e) {
                  LOGGER.error("Got an error while updating favorite show last_seen property. Message: " + e.getMessage(), e);
              }
          });
    }

    public void updateLastEpisodeAt(final Episode episode) {
        LOGGER.debug("Got new episode: " + episode);

        // Get the show
        final int userId = _userManager.getLoggedUserId();
        _repository
          .getFavoriteShow(userId, episode.getShowId())
          .flatMap(new Function<Show, Observable<Show>>() {
              public Observable<Show> apply(Show show) {
                  // This runs once for each show the repository emits for the episode's show id.
                  return _repository.updateLastEpisodeAt(userId, show, episode.getPublishedAt());
              }
          })
          .subscribeOn(RxSchedulers.io())
          .observeOn(RxSchedulers.mainThread())
          .subscribe(new DefaultObserver() {
              protected void _onNext(Object object) {
                  Show show = (Show)object;
                  _bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.updated(show));
              }

              protected void _onError(Throwable e) {
                  LOGGER.error("Got an error while updating favorite show last_episode_at property. Message: " + e.getMessage(), e);
              }
          });
    }

    /** ----------------------------------------------------------------------------------
     *
     * Extras
	 *
	 * ---------------------------------------------------------------------------------- */

    // Can use autodownload if the user is logged in
    public boolean canUseAutodownload() {
        // Auto-download depends on login alone.
        return _userManager.isUserLogged();
    }

    public void enableNotifications(Show show) {
        this._setNotificationsEnabled(Collections.singletonList(show), true);
    }

    public void disableNotifications(Show show) {
        this._setNotificationsEnabled(Collections.singletonList(show), false);
    }

    public void enableAutoDownload(Show show, final boolean downloadHistory) {
        this._setAutoDowloadEnabled(Collections.singletonList(show), true, downloadHistory);
    }

    public void disableAutoDownload(Show show) {
        this._setAutoDowloadEnabled(Collections.<Show>singletonList(show), false, false);
    }

    /**
     * The list is raw, so every element must be a Show or the cast in apply fails. In this method
     * auto-download changes are only stored locally and announced on the bus, not queued for the
     * backend.
     */
    private void _setAutoDowloadEnabled(List shows, final boolean enabled, final boolean downloadHistory) {

        // Can't enable auto-download for an anonymous user
        if(!canUseAutodownload()) {
            return;
        }

        // Update shows one by one
        final int userId = _userManager.getLoggedUserId();
        // flatMap may finish the per-show updates in any order, so the collected list need not
        // follow the input order.
        Observable.fromIterable(shows).flatMap(new Function<Object, ObservableSource<Show>>() {
            @Override
            public ObservableSource<Show> apply(Object object) {
                Show show = (Show)object;
                return _repository.updateAutodownloadEnabled(userId, show, enabled);
            }
        })
          .toList()
          .subscribeOn(RxSchedulers.io())
          .observeOn(RxSchedulers.mainThread())
          .subscribe(new DefaultSingleObserver() {
              // toList gathers every result, so each event fires once for the whole batch. One
              // failed update sends the chain to _onError and no event is published. An empty
              // input still reaches here with an empty list.
              protected void _onSuccess(Object object) {
                  List<Show> shows = (List<Show>)object;

                  // Emit an event of shows whose state has changed
                  _bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.updated(shows));

                  // Emit an event indicating that the auto-download flag has changed, so
                  // that interested system (eg. downloads) can react to the change
                  if(enabled) {
                      _bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_AUTODOWNLOAD_CHANGE, FavoriteShowAutodownloadChangeEvent.enabled(shows, downloadHistory));
                  }
                  else {
                      _bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_AUTODOWNLOAD_CHANGE, FavoriteShowAutodownloadChangeEvent.disabled(shows));
                  }
              }

              protected void _onError(Throwable e) {
                  LOGGER.error("Got an error while setting disabling shows autodownload flag. Message: " + e.getMessage(), e);
              }
          });
    }

    /**
     * Anonymous users are rejected before any update, so no job is ever queued without a logged-in
     * user.
     */
    private void _setNotificationsEnabled(final List shows, final boolean enabled) {

        // Can't toggle notifications for an anonymous user
        if(!_userManager.isUserLogged()) {
            return;
        }

        final int userId = _userManager.getLoggedUserId();

        // Update shows one by one
        Observable
          .fromIterable(shows)
          .flatMap(new Function<Object, ObservableSource<Show>>() {
              @Override
              public ObservableSource<Show> apply(Object object) {
                  Show show = (Show)object;
                  return _repository.updateNotificationsEnabled(userId, show, enabled);
              }
          })

          .subscribeOn(RxSchedulers.io())
          .observeOn(RxSchedulers.mainThread())
          .subscribe(new DefaultObserver() {
              // Each show is published and queued on its own as it arrives. If a later update
              // fails, the earlier ones have already been published and queued. Unlike
              // auto-download, notification changes are also sent to the backend.
              protected void _onNext(Object object) {
                  Show show = (Show)object;

                  // Emit an event of shows whose state has changed
                  _bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.updated(show));

                  // Sync changes remotely
                  if(enabled) {
                      _queues.addJob(_queue, new FavoriteShowsNotificationsEnable(
                          _userManager.getLoggedUser(),
                          _userManager.getApiToken(),
                          _repository,
                          _bus,
                          show
                      ));
                  } else {
                      _queues.addJob(_queue, new FavoriteShowsNotificationsDisable(
                          _userManager.getLoggedUser(),
                          _userManager.getApiToken(),
                          _repository,
                          _bus,
                          show
                      ));
                  }
              }

              protected void _onError(Throwable e) {
                  LOGGER.error("Got an error while setting disabling shows notification flag. Message: " + e.getMessage(), e);
              }
          });
    }

    /** ----------------------------------------------------------------------------------
     *
     * Support
	 *
	 * ---------------------------------------------------------------------------------- */

    /**
     * Convert anonymous user's data into the current active user's data
     *
     * NOTE: this method relly on the active user previous state to be anonymous
     */
    protected void _migrateAnonymousData() {

        // Do nothing if it's not a registered user
        if(!this._userManager.isUserLogged()) {
            return;
        }

        // User and token are captured once. Every add job from this migration carries the same
        // user, even if the login state changes before the callbacks run.
        final User loggedUser = _userManager.getLoggedUser();
        final ApiToken token = _userManager.getApiToken();

        // During this migration we'll have two distinct operations:
        // - Updating local data
        // - Adding the favorites to queues

        // 0 is the anonymous user id
        _repository
          .migrateOwnership(0, loggedUser.getUserId())
          .subscribeOn(RxSchedulers.io())
          .observeOn(RxSchedulers.mainThread())
          .subscribe(new DefaultObserver() {
              protected void _onNext(Object object) {
                  FavoriteShow syncModel = (FavoriteShow)object;
                  // The show may be null. The add job is still queued, so the favorite reaches the
                  // backend either way.
                  Show show = syncModel.getShow();

                  // A real show is in the database, so we may want to update the in memory instance
                  // that is referenced by the UI
                  if(show != null) {
                      _bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.added(show));
                  }

                  // Add the favorite to the background jobs
                  _queues.addJob(_queue, new FavoriteShowsAdd(
                      loggedUser,
                      token,
                      _repository,
                      _bus,
                      syncModel));

                  LOGGER.info("Favorite show " + syncModel.getId() + " is now bounded to current user.");
              }

              protected void _onError(Throwable e) {
                  // After a failure the local state is unknown, so the remote sync is used to
                  // realign it.
                  LOGGER.error("Got an error while migrating anonymous favorite show. Message: " + e.getMessage(), e);

                  // We're in a unknown state, so we sync with all the data and update the local database
                  // with remote data in order to ensure that the local data is correctly aligned with remote one.
                  sync(false);
              }

              // This runs only after every migrated favorite has had its add job queued, so the
              // apply_remote job is added after all of them. Completion and error both end in a
              // full sync.
              protected void _onCompleted() {
                  // Sync with all the data and update the local database with remote data
                  // in order to ensure that the local data is correctly aligned with remote one.
                  sync(false);
              }
          });
    }

    /** ----------------------------------------------------------------------------------
     *
     * Consumers
	 *
	 * ---------------------------------------------------------------------------------- */

    private class HandleAuthStateChange extends DefaultConsumer {

        protected void _accept(Object value) {
            AuthStateChangeEvent event = (AuthStateChangeEvent)value;

            // Do nothing if it's not a new user's login
            if(!(event.getState() == AuthStateChangeEvent.State.AUTH_SUCCESS)) {
                // Only AUTH_SUCCESS triggers the migration; every other auth state is ignored.
                return;
            }

            // Migrate the anonymous user data
            _migrateAnonymousData();
        }
    }

    private class HandlePushNotification extends DefaultConsumer {

        protected void _accept(Object object) {
            PushNotificationReceivedEvent event = (PushNotificationReceivedEvent)object;
            List<PushNotification> notifications = event.getNotifications();

            for(PushNotification notification : notifications) {
                // Actions other than these two are ignored.
                switch (notification.getAction()) {

                    // Update the show last_episode_at data
                    case NEW_FAVORITE_EPISODE:
                        Episode episode = notification.getEpisodeFromData();
                        if(episode != null) {
                            updateLastEpisodeAt(episode);
                        }

                        break;

                    case SYNC:
                        // safeEquals is compared against a literal, so a missing "what" value
                        // simply doesn't match.
                        if(ObjectUtil.safeEquals("favorites", notification.getWhatFromData())) {
                            // A push-triggered sync bypasses the one-day check in syncIfNeeded; a
                            // background fetch goes through it.
                            sync(false);
                        }

                        break;
                }
            }
        }
    }

    private class HandleBackgroundFetch extends DefaultConsumer {

        protected void _accept(Object object) {
            BackgroundFetchEvent event = (BackgroundFetchEvent)object;

            // Sync the favorite shows if it's needed
            syncIfNeeded();
        }
    }
}
