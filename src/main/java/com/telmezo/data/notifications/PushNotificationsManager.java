/*
 * Drives push notification syncing and the handling of pushes as they arrive. The constructor
 * registers a "push_notifications" job queue and subscribes to auth, background-fetch and
 * application-started events, which are handled on the main thread. Each of these triggers ends in
 * sync(), which enqueues a fresh PushNotificationApplyRemote job for the logged-in user, while
 * syncIfNeeded limits this to once per twelve hours using a timestamp from preferences. Incoming
 * pushes are stored locally before an event is published whenever a user is logged in and the push
 * has a positive id.
 */
package com.telmezo.data.notifications;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.BackgroundFetchEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.PushNotificationReceivedEvent;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.User;
import com.telmezo.data.notifications.jobs.PushNotificationApplyRemote;
import com.telmezo.data.queues.JobFactory;
import com.telmezo.data.queues.Queue;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import java.util.Date;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Push notifications manager.
 */
public class PushNotificationsManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(PushNotificationsManager.class);

    private final UserManager _userManager;
    private final PushNotificationsRepository _repository;
    private final EventBus _bus;
    private final PreferencesManager _preferences;
    private final QueuesManager _queues;
    private final Queue _queue;

    /**
     * Constructor.
     */
    public PushNotificationsManager(
            UserManager userManager,
            PushNotificationsRepository repository,
            EventBus queues,
            PreferencesManager preferences,
            QueuesManager queuesManager
    ) {
        _userManager = userManager;
        _repository = repository;
        // The EventBus parameter is named queues; it is stored here and also used below for the
        // event subscriptions.
        _bus = queues;
        _preferences = preferences;
        _queues = queuesManager;

        // Register the queue instance
        _queue = new Queue.Builder("push_notifications")
                .backgroundActive(true)
                .factory(new JobFactory() {
                    @Override
                    public Job create(String type, User user, ApiToken token, JSONObject payload) {
                        // Only the "apply_remote" type is rebuilt; the factory returns null for
                        // any other type.
                        if ("apply_remote".equals(type)) {
                            return PushNotificationApplyRemote.fromPayload(user, token, _bus, _repository, _preferences);
                        }
                        return null;
                    }
                })
                .build();

        // The queue is registered before the event subscriptions below, so a sync() started by an
        // event always finds it in place.
        _queues.registerQueue(_queue);

        // Subscribe queues
        queues.queue(EventQueues.AUTH_STATUS_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new OnAuthStatusChange());
        // Events are observed on the main thread, so the handlers and the sync() calls they make
        // run there.
        queues.queue(EventQueues.BACKGROUND_FETCH).observeOn(RxSchedulers.mainThread()).subscribe(new HandleBackgroundFetch());
        queues.queue(EventQueues.APPLICATION_STARTED).observeOn(RxSchedulers.mainThread()).subscribe(new HandleApplicationStarted());
    }

    /**
     * Sync push notifications with the remote API if enough time has
     * passed since the last sync. Does nothing if user is not authenticated.
     */
    public void syncIfNeeded() {
        long lastSync = _preferences.getLastSyncPushNotifications();

        // Ensure at least 12 hours passed since the last sync
        long diff = (new Date()).getTime() - lastSync;
        // 43200000 ms is 12 × 60 × 60 × 1000, i.e. twelve hours. For example, with a last sync
        // five hours ago the difference is 18000000, which is less than the limit, so the method
        // returns. This method never writes the timestamp itself.
        if (diff < 43200000L) {
            return;
        }

        sync();
    }

    /**
     * Sync push notifications with the remote API. Does nothing if user
     * is not authenticated.
     */
    public void sync() {
        // The job needs the logged user and API token, so nothing is enqueued without a session.
        if (! _userManager.isUserLogged()) {
            return;
        }

        LOGGER.debug("Syncing push notifications");

        // Every call adds a new job, so repeated triggers can each enqueue one.
        _queues.addJob(_queue, new PushNotificationApplyRemote(
                _userManager.getLoggedUser(),
                _userManager.getApiToken(),
                _bus,
                _repository,
                _preferences
        ));
    }

    /**
     * Process a notification which has been just received.
     */
    public void processIncomingNotification(final PushNotification notification) {
        // Only a logged-in user and a positive id lead to local storage; an id of zero or below,
        // or no session, publishes the push without saving it.
        if (_userManager.isUserLogged() && notification.getNotificationId() > 0) {
            // The insert runs on the IO scheduler and publication happens on the main thread; if
            // the insert emits nothing, no received event is published for this push.
            _repository.insertIntoDatabase(_userManager.getLoggedUserId(), notification).subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread()).subscribe(new DefaultConsumer<PushNotification>() {
                protected void _accept(PushNotification item) {
                    _bus.publish(EventQueues.PUSH_NOTIFICATION_RECEIVE, PushNotificationReceivedEvent.create(item));
                }
            });

        } else {
            _bus.publish(EventQueues.PUSH_NOTIFICATION_RECEIVE, PushNotificationReceivedEvent.create(notification));
        }
    }

    private class OnAuthStatusChange extends DefaultConsumer<AuthStateChangeEvent> {
        /**
         * Handle the client authentication being successful.
         */
        @Override
        protected void _accept(AuthStateChangeEvent response) {
            // Only AUTH_SUCCESS triggers sync(), and it skips the twelve-hour limit.
            if (response.getState() == AuthStateChangeEvent.State.AUTH_SUCCESS) {
                // Sync all notifications after the user auth succeeded
                sync();
            }
        }
    }

    private class HandleBackgroundFetch extends DefaultConsumer<BackgroundFetchEvent> {
        /**
         * Handle the background fetch event.
         */
        @Override
        protected void _accept(BackgroundFetchEvent event) {
            // Goes through syncIfNeeded, so background fetches obey the twelve-hour limit.
            syncIfNeeded();
        }
    }

    private class HandleApplicationStarted extends DefaultConsumer<ApplicationStartedEvent> {
        /**
         * Handle the application started event.
         */
        @Override
        protected void _accept(ApplicationStartedEvent event) {
            // Sync push notifications of the logged in user at each application start
            // but only if table structure has changed
            if (_repository.hasStructuralChanges()) {
                // Runs an unthrottled sync only when the push_notifications table reports
                // structural changes.
                sync();
            }
        }
    }

}
