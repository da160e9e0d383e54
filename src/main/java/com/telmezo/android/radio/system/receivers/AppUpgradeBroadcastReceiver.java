/*
 * Forwards the package-replaced broadcast intent unchanged to the event bus on the APP_UPGRADE
 * queue.
 */
package com.telmezo.android.radio.system.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmezo.android.radio.Application;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;

import javax.inject.Inject;

/**
 * Tells the app it was upgraded (MY_PACKAGE_REPLACED).
 */
public class AppUpgradeBroadcastReceiver extends BroadcastReceiver {
    @Inject
    EventBus _bus;

    public AppUpgradeBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system builds receivers through the public no-argument constructor, so injection
        // happens here, again on every broadcast.
        Application.injector().inject(this);
        _bus.publish(EventQueues.APP_UPGRADE, intent);
    }
}
