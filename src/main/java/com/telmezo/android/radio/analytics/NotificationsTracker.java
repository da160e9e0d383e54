/*
 * Two calls per notification: one when it is displayed and one when it is opened, both keyed by
 * the screen name.
 */
package com.telmezo.android.radio.analytics;

/**
 * Reports the system notifications shown and opened, by the screen they lead to.
 */
public interface NotificationsTracker {
    void trackNotificationDisplayed(String screen);

    void trackNotificationOpened(String screen);
}
