/*
 * A signal with no payload; create returns a new instance on every call.
 */
package com.telmezo.data.events;

public class NotificationsUpdatedEvent {
    public static NotificationsUpdatedEvent create() {
        return new NotificationsUpdatedEvent();
    }
}
