package com.telmezo.data.appstate.sources;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telmezo.data.appstate.AppStateSource;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A state source tracking the app state
 * based on the current visible activity.
 */
public class VisibleActivityStateSource extends AppStateSource implements Application.ActivityLifecycleCallbacks {

    private static final Logger LOGGER = LoggerFactory.getLogger(VisibleActivityStateSource.class);

    /**
     * The application
     */
    private final Application _application;

    /**
     * The current activity
     */
    private WeakReference _currentActivity;

    /**
     * Create a new instance
     */
    public VisibleActivityStateSource(Application application) {
        _application = application;
    }

    /**
     * Register for activity lifecycle callbacks once attached
     */
    @Override
    protected void _onAttached() {
        _application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Get whether the source is active or not
     */
    @Override
    public boolean isSourceActive() {
        return _currentActivity != null && _currentActivity.get() != null;
    }

    /**
     * Handles changes in the application's activity state
     */

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        LOGGER.debug("activity started {}", activity);

        // The most recently started activity becomes current.
        _currentActivity = new WeakReference(activity);

        notifySourceStateChanged();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        LOGGER.debug("activity stopped {}", activity);

        // When switching from A to B, B starts before A stops. A's stop is ignored here, so the
        // source stays active across the transition.
        if (_currentActivity != null && _currentActivity.get() != null && _currentActivity.get() != activity) {
            // We've received a callback for an activity which is not tracked
            // as active anymore so we consider this activity stop notification
            // stale
            return;
        }

        // Also reached when no activity was tracked or it was already collected. The state is
        // reset and notified anyway.
        _currentActivity = null;

        notifySourceStateChanged();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
