/*
 * Feeds app analytics into Firebase: it listens on the event bus for auth changes, logged-user
 * updates and user actions, and turns them into Firebase events and user properties. When
 * constructed disabled it subscribes to nothing, and logEvent, trackScreenName and the user-data
 * helper return at once. When enabled, the constructor subscribes every handler on the main thread
 * and then records the initial logged user; later logins, logouts and user updates record the user
 * id, type and plan again. The action handlers and notification tracking all go through logEvent
 * and its enabled check.
 */
package com.telmezo.android.radio.firebase.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.telmezo.android.radio.analytics.AnalyticsTracker;
import com.telmezo.android.radio.analytics.NotificationsTracker;
import com.telmezo.android.radio.firebase.FirebaseAnalyticsWrapper;
import com.telmezo.android.radio.events.ApplicationEventQueues;
import com.telmezo.android.radio.events.actions.CollectionActionEvent;
import com.telmezo.android.radio.events.actions.EpisodesSortingActionEvent;
import com.telmezo.android.radio.events.actions.UserActionLoginEvent;
import com.telmezo.android.radio.events.actions.UserActionPlayEvent;
import com.telmezo.android.radio.events.actions.UserActionSearchEvent;
import com.telmezo.android.radio.events.actions.UserActionShareEvent;
import com.telmezo.data.analytics.AnalyticsUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LoggedUserUpdatedEvent;
import com.telmezo.data.models.User;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FirebaseAnalyticsManager implements AnalyticsTracker, NotificationsTracker {

    private static final Logger LOGGER = LoggerFactory.getLogger(FirebaseAnalyticsManager.class);

    private final boolean _enabled;
    private FirebaseAnalyticsWrapper _firebase;

    /**
     * Convenience constructor that builds the wrapper from the context; the other constructor
     * takes a ready wrapper, so a caller can supply its own.
     */
    public FirebaseAnalyticsManager(Context context, EventBus bus, boolean enabled, User loggedUser) {
        this(
            new FirebaseAnalyticsWrapper(context),
            bus,
            enabled,
            loggedUser
        );
    }

    /**
     * The lint check is suppressed because the results returned by subscribe are dropped; none of
     * these subscriptions is disposed here.
     */
    @SuppressLint("CheckResult")
    public FirebaseAnalyticsManager(FirebaseAnalyticsWrapper firebase, EventBus bus, boolean enabled, User loggedUser) {
        // Both fields are set before the early return, so a disabled manager still answers the
        // enabled guards in its methods.
        _enabled = enabled;
        _firebase = firebase;

        // Do not handle anything if not enabled
        if (!_enabled) return;

        bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthStateChange());

        bus.queue(EventQueues.LOGGED_USER_UPDATE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleLoggedUserUpdate());

        bus.queue(ApplicationEventQueues.USER_ACTION_LOGIN)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleActionLogin());

        bus.queue(ApplicationEventQueues.USER_ACTION_PLAY)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleActionPlay());

        bus.queue(ApplicationEventQueues.USER_ACTION_COLLECTION)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleActionCollection());

        bus.queue(ApplicationEventQueues.USER_ACTION_SORTING)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleActionSorting());

        bus.queue(ApplicationEventQueues.USER_ACTION_SHARE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleActionShare());

        bus.queue(ApplicationEventQueues.USER_ACTION_SEARCH)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleActionSearch());

        // Track user info
        _trackUserData(loggedUser);
    }

    /**
     * Track an event with the given name and optional data
     *
     * @param name Name of the event e.g. first_open, in_app_purchase
     * @param params (optional) map of data associated with the the given event, e.g. item_id, method, currency, etc
     */
    public void logEvent(String name, Map<String, Object> params) {
        // This guard covers every action handler and both notification trackers, which all call
        // through here.
        if (!_enabled) return;

        LOGGER.debug("Log event. Name: " + name + ". Params: " + params);
        _firebase.logEvent(name, params);
    }

    @Override
    public void trackScreenName(String name, Activity activity) {
        if (!_enabled) return;

        LOGGER.debug("Set screen. Name: " + name);
        // Only the screen name is given; the screen class override is passed as null.
        _firebase.setCurrentScreen(activity, name, null);
    }

    @Override
    public void trackNotificationDisplayed(String screen) {
        // The screen string is sent as the "url" parameter, e.g. screen "home" logs
        // notification_display with url "home".
        logEvent("notification_display", ObjectUtil.map(
            "url", screen
        ));
    }

    @Override
    public void trackNotificationOpened(String screen) {
        logEvent("notification_open", ObjectUtil.map(
            "url", screen
        ));
    }

    /**
     * With a null user the plan property is set to null, and id and type come from AnalyticsUtil's
     * handling of a null user.
     */
    private void _trackUserData(User user) {
        if (!_enabled) return;

        _firebase.setUserId(AnalyticsUtil.createUserId(user));
        _firebase.setUserProperty("user_type", AnalyticsUtil.createUserType(user));
        _firebase.setUserProperty("user_plan", user != null ? user.getPlan() : null);
    }

    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            // AUTH_SUCCESS records the user carried by the event and LOGOUT records a null user;
            // other states change nothing.
            switch(event.getState()) {
                case AUTH_SUCCESS:
                    _trackUserData(event.getUser());
                    break;

                case LOGOUT:
                    _trackUserData(null);
                    break;
            }
        }
    }

    private class HandleLoggedUserUpdate extends DefaultConsumer<LoggedUserUpdatedEvent> {
        @Override
        protected void _accept(LoggedUserUpdatedEvent event) {
            // Records id, type and plan again whenever the logged user's data is updated without a
            // new login.
            _trackUserData(event.getUser());
        }
    }

    private class HandleActionLogin extends DefaultConsumer<UserActionLoginEvent> {
        @Override
        protected void _accept(UserActionLoginEvent event) {
            // The login channel's toString value becomes the "channel" parameter.
            logEvent("sp_radio_auth_login", ObjectUtil.map(
                "channel", event.getChannel().toString()
            ));
        }
    }

    private class HandleActionPlay extends DefaultConsumer<UserActionPlayEvent> {
        @Override
        protected void _accept(UserActionPlayEvent event) {
            // Resource and origin are sent by their toString values under "resource" and "from".
            logEvent("sp_radio_play", ObjectUtil.map(
                "resource", event.getResource().toString(),
                "from", event.getFrom().toString()
            ));
        }
    }

    private class HandleActionCollection extends DefaultConsumer<CollectionActionEvent> {
        @Override
        protected void _accept(CollectionActionEvent event) {
            // The event name comes from the event itself, so this one handler covers every
            // collection action; only its origin is attached.
            logEvent(event.getName(), ObjectUtil.map(
                "from", event.getFrom().toString()
            ));
        }
    }

    private class HandleActionSorting extends DefaultConsumer<EpisodesSortingActionEvent> {
        @Override
        protected void _accept(EpisodesSortingActionEvent event) {
            // Sorting actions share one fixed event name, differing only by the "from" origin.
            logEvent("sp_radio_episodes_sorting", ObjectUtil.map(
                "from", event.getFrom().toString()
            ));
        }
    }

    private class HandleActionShare extends DefaultConsumer<UserActionShareEvent> {
        @Override
        protected void _accept(UserActionShareEvent event) {
            // Share events are logged under their own name with no parameters, which reaches
            // Firebase as a null bundle.
            logEvent(event.getName(), null);
        }
    }

    private class HandleActionSearch extends DefaultConsumer<UserActionSearchEvent> {
        @Override
        protected void _accept(UserActionSearchEvent event) {
            // Search events follow the same pattern: their own name and no parameters.
            logEvent(event.getName(), null);
        }
    }

}
