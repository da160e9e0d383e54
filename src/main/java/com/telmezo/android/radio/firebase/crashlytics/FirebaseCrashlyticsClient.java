/*
 * Keeps the Crashlytics user identifier in step with the logged-in user. start() sets it once from
 * UserManager, then subscribes to the event bus's auth-status queue and resets it on the main
 * thread after each login success or logout. When the enabled flag is false, start() returns at
 * once and never touches Crashlytics.
 */
package com.telmezo.android.radio.firebase.crashlytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

public class FirebaseCrashlyticsClient {
    private final EventBus _bus;
    private final UserManager _userManager;
    private final boolean _enabled;

    /**
     * Handle to the auth-queue subscription; it stays null while disabled or before start() runs.
     */
    private Disposable _subscription;

    public FirebaseCrashlyticsClient(EventBus bus, UserManager userManager, boolean enabled) {
        _bus = bus;
        _userManager = userManager;
        _enabled = enabled;
    }

    /**
     * Start client
     */
    public void start () {
        // If disabled, just exit without doing anything.
        if (!_enabled)
            return;

        // Set the initial user data
        updateUserData();

        // Listen to auth state changes and update the user data accordingly
        _subscription = _bus
            .queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultConsumer<AuthStateChangeEvent>() {
                @Override
                protected void _accept(AuthStateChangeEvent event) {
                    // Only AUTH_SUCCESS and LOGOUT re-read the user id; every other state is
                    // ignored.
                    switch (event.getState()) {
                        case AUTH_SUCCESS:
                        case LOGOUT:
                            updateUserData();
                        default:
                            // Do nothing
                    }
                }
            });
    }

    private void updateUserData () {
        // Double check it's enabled
        if (!_enabled)
            return;

        int userId = _userManager.getLoggedUserId();

        // A positive id is sent as its decimal string, so 42 becomes "42"; zero or a negative id
        // clears the identifier by passing null.
        FirebaseCrashlytics.getInstance().setUserId(userId > 0 ? Integer.toString(userId) : null);
    }

}
