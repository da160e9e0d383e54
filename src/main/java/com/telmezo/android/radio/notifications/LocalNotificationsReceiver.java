/*
 * Turns a delivered broadcast into a LOCAL_NOTIFICATION event on the app's bus. The receiver is
 * injected inside onReceive, so the bus is ready before it is used.
 */
package com.telmezo.android.radio.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmezo.android.radio.Application;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LocalNotificationEvent;

import javax.inject.Inject;

/**
 * Receives the alarms LocalNotificationsManager sets and publishes the reminder of their "type".
 */
public class LocalNotificationsReceiver extends BroadcastReceiver {
    @Inject
    EventBus _bus;

    /**
     * Android creates receivers through a public no-argument constructor, so dependencies can't
     * come in here.
     */
    public LocalNotificationsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Application.injector().inject(this);
        // Without a "type" extra the event is created with 0.
        _bus.publish(EventQueues.LOCAL_NOTIFICATION, LocalNotificationEvent.create(intent.getIntExtra("type", 0)));
    }
}
