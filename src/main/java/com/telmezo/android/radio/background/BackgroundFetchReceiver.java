package com.telmezo.android.radio.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmezo.android.radio.Application;

import javax.inject.Inject;

public class BackgroundFetchReceiver extends BroadcastReceiver {
    @Inject
    BackgroundFetchManager _manager;

    public BackgroundFetchReceiver() {
        // Injection runs in onReceive, so _manager is set before it is used, even when the receiver
        // is created before the application's onCreate (as Robolectric does with manifest receivers).
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Application.injector().inject(this);
        _manager.performFetch();
    }
}
