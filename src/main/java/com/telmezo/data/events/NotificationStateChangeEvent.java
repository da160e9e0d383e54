/*
 * Immutable event reporting that notifications were added, updated or removed, always as a list so
 * listeners handle one or many the same way.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.Notification;

import java.util.Collections;
import java.util.List;

public class NotificationStateChangeEvent {
    public enum State {
        ADDED,
        UPDATED,
        REMOVED
    }
    
    private final List<Notification> _notifications;
    private final State _state;

    /**
     * Stores the given list itself, not a copy, so changes the caller makes to it afterwards are
     * visible to listeners.
     */
    public NotificationStateChangeEvent (List notifications, State state) {
        _notifications = notifications;
        _state = state;
    }
    
    public List<Notification> getNotifications () {
        return _notifications;
    }
    
    public State getState () {
        return _state;
    }
    
    /**
     * Wraps one notification with Collections.singletonList, giving an immutable list of size one.
     */
    public static NotificationStateChangeEvent added (Notification notification) {
        return new NotificationStateChangeEvent(Collections.singletonList(notification), State.ADDED);
    }
    
    public static NotificationStateChangeEvent added (List notifications) {
        return new NotificationStateChangeEvent(notifications, State.ADDED);
    }
    
    public static NotificationStateChangeEvent updated (Notification notification) {
        return new NotificationStateChangeEvent(Collections.singletonList(notification), State.UPDATED);
    }

    public static NotificationStateChangeEvent updated (List notifications) {
        return new NotificationStateChangeEvent(notifications, State.UPDATED);
    }
    
    /**
     * Removal has only a list form; wrap a single notification in a list to remove it.
     */
    public static NotificationStateChangeEvent removed (List notifications) {
        return new NotificationStateChangeEvent(notifications, State.REMOVED);
    }
}
