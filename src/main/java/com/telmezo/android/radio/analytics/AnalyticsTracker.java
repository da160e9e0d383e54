/*
 * One call per screen visit, which receives the screen name and the activity showing it.
 */
package com.telmezo.android.radio.analytics;

import android.app.Activity;

/**
 * Reports the screens the user visits.
 */
public interface AnalyticsTracker {
    void trackScreenName(String name, Activity activity);
}
