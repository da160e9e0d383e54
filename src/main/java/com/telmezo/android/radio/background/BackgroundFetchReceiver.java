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
        // Injection runs in the constructor, so _manager is set before onReceive. The application
        // injector must already exist when the receiver is created.
        Application.injector().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        _manager.performFetch();
    }
}
