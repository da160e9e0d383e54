/*
 * Keeps the device subscribed to Firebase Cloud Messaging topics: "global" when the constructor
 * flag asks for it, and "user_<id>" for the logged-in user. Subscriptions are re-run on
 * application start and on token refresh, while the user topic follows login and logout through
 * event-bus handlers that are delivered on the main thread. When the manager is disabled,
 * subscribe, unsubscribe and tokenRefreshed return at once. The handlers are still registered in
 * that case and still call those methods, which then do nothing.
 */
package com.telmezo.data.fcm;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This manager is responsible to listen authentication (login, logout, auto login, etc.) and automatically
 * subscribe user to user-based topics.
 */
public class FcmManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(FcmManager.class);

    private final UserManager _userManager;
    private final boolean _subscribeToGlobalEvents;
    private final boolean _enabled;

    public FcmManager(Context context, EventBus eventBus, UserManager userManager, boolean enabled, boolean subscribeToGlobalEvents) {
        _userManager = userManager;
        _subscribeToGlobalEvents = subscribeToGlobalEvents;

        // Holds the tentative enabled state so that the final field _enabled is assigned exactly
        // once, after the Play Services check.
        boolean rc = enabled;

        // Disable this manager if Google Play Services reports status 16 on device
        if (rc) {
            // Play Services is only queried when the caller enabled the manager. A status of 16
            // turns the manager off for the whole lifetime of this instance.
            int googlePlayStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (googlePlayStatus == 16) {
                rc = false;
            }
        }

        _enabled = rc;

        // Register callbacks on event bus
        eventBus.queue(EventQueues.APPLICATION_STARTED).observeOn(RxSchedulers.mainThread()).subscribe(new HandleApplicationStarted());
        // Both subscriptions are made in the constructor, so events published on either queue
        // before the constructor runs are not seen.
        eventBus.queue(EventQueues.AUTH_STATUS_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleAuthStateChange());
    }

    /**
     * The topic is a bare name such as "user_42", without the "/topics/" prefix that incoming
     * messages report in their sender field.
     */
    public void subscribe(String topic) {
        if (!_enabled) {
            return;
        }

        LOGGER.info("Subscribe to topic: " + topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public void unsubscribe(String topic) {
        if (!_enabled) {
            return;
        }

        LOGGER.info("Unsubscribe from topic: " + topic);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    /**
     * Re-runs the global and user subscriptions against whatever login state UserManager reports
     * at the time of the call.
     */
    public void tokenRefreshed() {
        if (!_enabled) {
            return;
        }

        LOGGER.info("Token refreshed");
        _subscribeToTopics();
    }

    private void _subscribeToTopics() {
        // Subscribe to the global topic
        if (_subscribeToGlobalEvents) {
            subscribe("global");
        }

        // Subscribe existing user to user_{id} topic
        if (_userManager.isUserLogged()) {
            // For a logged-in user with id 42, this subscribes to "user_42".
            subscribe("user_" + _userManager.getLoggedUserId());
        }
    }

    private class HandleApplicationStarted extends DefaultConsumer<ApplicationStartedEvent> {
        protected void _accept(ApplicationStartedEvent event) {
            _subscribeToTopics();
        }
    }

    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
        protected void _accept(AuthStateChangeEvent event) {
            // Only AUTH_SUCCESS and LOGOUT change subscriptions, and every other state is ignored.
            // Both cases take the id from the event's user rather than from UserManager, so a
            // logout still knows which topic to drop.
            switch (event.getState()) {
                case AUTH_SUCCESS:
                    subscribe("user_" + event.getUser().getUserId());
                    break;
                case LOGOUT:
                    unsubscribe("user_" + event.getUser().getUserId());
                    break;
            }
        }
    }
}
