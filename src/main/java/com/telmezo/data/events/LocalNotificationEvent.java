/*
 * Immutable event carrying the int type of a local notification, posted on the LOCAL_NOTIFICATION
 * queue.
 */
package com.telmezo.data.events;

public class LocalNotificationEvent {
    private final int _type;

    public LocalNotificationEvent (int type) {
        _type = type;
    }
    
    public int getType () {
        return _type;
    }
    
    public static LocalNotificationEvent create (int type) {
        return new LocalNotificationEvent(type);
    }
}
