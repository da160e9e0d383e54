/*
 * FCM token service whose manager is injected by the application injector in onCreate; the
 * accessor returns that field, null until onCreate has run.
 */
package com.telmezo.android.radio.firebase;

import com.telmezo.android.radio.Application;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.fcm.FcmTokenService;

public class AppFcmTokenService extends FcmTokenService {

    FcmManager _fcmManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Inject members
        Application.injector().inject(this);
    }

    @Override
    protected FcmManager _getFcmManager() {
        return _fcmManager;
    }

}
