/*
 * Dagger members injector for the FCM receiver service: it holds one provider per injectable field
 * and, when asked to inject an instance, takes a value from each provider and writes it straight
 * into the matching field of the service.
 */
package com.telmezo.android.radio.firebase;

import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.notifications.PushNotificationsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppFcmReceiverService_MembersInjector implements MembersInjector<AppFcmReceiverService> {
    private final Provider<FcmManager> _fcmManagerProvider;
    private final Provider<UserManager> _userManagerProvider;
    private final Provider<PushNotificationsManager> _notificationsManagerProvider;

    public AppFcmReceiverService_MembersInjector(
        Provider<FcmManager> fcmManagerProvider,
        Provider<UserManager> userManagerProvider,
        Provider<PushNotificationsManager> notificationsManagerProvider) {

        _fcmManagerProvider = fcmManagerProvider;
        _userManagerProvider = userManagerProvider;
        _notificationsManagerProvider = notificationsManagerProvider;
    }

    /**
     * Static factory equivalent to the constructor, taking the providers in the same order as the
     * fields.
     */
    public static MembersInjector<AppFcmReceiverService> create(
        Provider<FcmManager> fcmManagerProvider,
        Provider<UserManager> userManagerProvider,
        Provider<PushNotificationsManager> notificationsManagerProvider) {

        return new AppFcmReceiverService_MembersInjector(
            fcmManagerProvider,
            userManagerProvider,
            notificationsManagerProvider);
    }

    @Override
    public void injectMembers(AppFcmReceiverService instance) {
        // A null instance fails fast with a NullPointerException before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // These direct writes compile only because this class shares the service's package and the
        // fields have default access.
        instance._fcmManager = _fcmManagerProvider.get();
        instance._userManager = _userManagerProvider.get();
        instance._notificationsManager = _notificationsManagerProvider.get();
    }

}
