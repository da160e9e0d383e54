/*
 * Event carrying the unread notification count. The int is stored as given, with no range check.
 */
package com.telmezo.data.events;

public class NotificationUnreadChangeEvent {
    private final int _count;

    public NotificationUnreadChangeEvent(int count) {
        _count = count;
    }

    public int getCount() {
        return _count;
    }

    public static NotificationUnreadChangeEvent create(int count) {
        return new NotificationUnreadChangeEvent(count);
    }
}
