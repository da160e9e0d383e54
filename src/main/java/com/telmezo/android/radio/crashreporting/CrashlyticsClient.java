/*
 * Keeps the crash reporter's user identifier in step with the logged-in user. Calling start sets
 * the identifier from the current user, then listens on the event bus for auth changes and
 * refreshes it after a successful login or a logout, handling events on the main thread. When
 * constructed disabled, start and the refresh both return at once, so nothing is set or
 * subscribed.
 */
package com.telmezo.android.radio.crashreporting;

import com.crashlytics.android.Crashlytics;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.crashreporting.CrashReporter;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

public class CrashlyticsClient implements CrashReporter {

    private final EventBus _bus;
    private final UserManager _userManager;
    private final boolean _enabled;

    public CrashlyticsClient(EventBus bus, UserManager userManager, boolean enabled) {
        _bus = bus;
        _userManager = userManager;
        _enabled = enabled;
    }

    public void start() {
        // Each call to start subscribes again, so repeated calls add further handlers.
        if (!_enabled) return;

        updateUserData();

        _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultConsumer<AuthStateChangeEvent>() {
                @Override
                protected void _accept(AuthStateChangeEvent event) {
                    // Other auth states leave the identifier unchanged.
                    switch(event.getState()) {
                        case AUTH_SUCCESS:
                        case LOGOUT:
                            updateUserData();
                            break;
                    }
                }
            });
    }

    private void updateUserData() {
        if (!_enabled) return;

        int loggedUserId = _userManager.getLoggedUserId();
        // An id of zero or below counts as no logged user and passes null; e.g. id 0 gives null,
        // id 42 gives "42".
        Crashlytics.setUserIdentifier(loggedUserId > 0 ? Integer.toString(loggedUserId) : null);
    }


}
