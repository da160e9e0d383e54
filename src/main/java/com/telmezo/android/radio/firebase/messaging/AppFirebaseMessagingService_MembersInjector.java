/*
 * Static setters that assign each injected manager to the matching package-private field of
 * AppFirebaseMessagingService. Each one does a plain assignment with no null check.
 */
package com.telmezo.android.radio.firebase.messaging;

import com.telmezo.android.radio.intercom.IntercomManager;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.notifications.PushNotificationsManager;

import dagger.MembersInjector;

/**
 * The class is abstract and has no instance members, so callers use its static methods directly.
 */
public abstract class AppFirebaseMessagingService_MembersInjector implements MembersInjector<AppFirebaseMessagingService> {
  public static void inject_fcmManager(AppFirebaseMessagingService instance, FcmManager _fcmManager) {
    instance._fcmManager = _fcmManager;
  }

  public static void inject_userManager(AppFirebaseMessagingService instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }

  public static void inject_notificationsManager(AppFirebaseMessagingService instance,
      PushNotificationsManager _notificationsManager) {
    instance._notificationsManager = _notificationsManager;
  }

  public static void inject_intercomManager(AppFirebaseMessagingService instance,
      IntercomManager _intercomManager) {
    instance._intercomManager = _intercomManager;
  }
}
