/*
 * Event carrying the received push notifications as a list. The single-item create wraps its
 * argument in Collections.singletonList, which cannot be modified. The list form keeps the
 * caller's own list, so later changes to that list show through getNotifications.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.PushNotification;

import java.util.Collections;
import java.util.List;

public class PushNotificationReceivedEvent {
    private final List<PushNotification> _notifications;

    public PushNotificationReceivedEvent(List<PushNotification> notifications) {
        _notifications = notifications;
    }

    public List<PushNotification> getNotifications() {
        return _notifications;
    }

    public static PushNotificationReceivedEvent create(PushNotification notification) {
        return new PushNotificationReceivedEvent(Collections.singletonList(notification));
    }

    public static PushNotificationReceivedEvent create(List<PushNotification> notifications) {
        return new PushNotificationReceivedEvent(notifications);
    }
}
