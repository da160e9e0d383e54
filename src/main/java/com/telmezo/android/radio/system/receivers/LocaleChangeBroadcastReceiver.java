/*
 * On every locale broadcast the receiver injects itself, then asks the locale service to check
 * again; the intent's contents are never read.
 */
package com.telmezo.android.radio.system.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmezo.android.radio.Application;
import com.telmezo.data.locale.LocaleService;

import javax.inject.Inject;

/**
 * Lets the locale service check the device locale again when it changes (LOCALE_CHANGED).
 */
public class LocaleChangeBroadcastReceiver extends BroadcastReceiver {
    @Inject
    LocaleService _service;

    public LocaleChangeBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection runs inside onReceive because the system creates the receiver through its
        // no-argument constructor.
        Application.injector().inject(this);
        _service.check();
    }
}
