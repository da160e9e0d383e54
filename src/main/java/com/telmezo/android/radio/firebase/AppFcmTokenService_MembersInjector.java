/*
 * Dagger members injector for the FCM token service, writing the provider's value into the
 * service's package-visible manager field.
 */
package com.telmezo.android.radio.firebase;

import com.telmezo.data.fcm.FcmManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppFcmTokenService_MembersInjector implements MembersInjector<AppFcmTokenService> {
    private final Provider<FcmManager> _fcmManagerProvider;

    public AppFcmTokenService_MembersInjector(Provider<FcmManager> fcmManagerProvider) {
        _fcmManagerProvider = fcmManagerProvider;
    }

    public static MembersInjector<AppFcmTokenService> create(Provider<FcmManager> fcmManagerProvider) {
        return new AppFcmTokenService_MembersInjector(fcmManagerProvider);
    }

    @Override
    public void injectMembers(AppFcmTokenService instance) {
        // A null instance is rejected with a NullPointerException before the field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance._fcmManager = _fcmManagerProvider.get();
    }
}
