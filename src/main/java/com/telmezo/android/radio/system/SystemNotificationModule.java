/*
 * Lifecycle contract for notification modules: create, receive service intents, destroy.
 */
package com.telmezo.android.radio.system;

import android.content.Intent;

public interface SystemNotificationModule {

    void onCreate();

    void onIntent(Intent intent, int flags, int startId);

    void onDestroy();
}
