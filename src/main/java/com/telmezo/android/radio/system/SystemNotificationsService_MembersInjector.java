/*
 * Sets SystemNotificationsService's image loader and analytics manager through Dagger members
 * injection. The service requests injection at the start of onCreate, before it hands the image
 * loader to its modules.
 */
package com.telmezo.android.radio.system;

import com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager;
import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

public abstract class SystemNotificationsService_MembersInjector implements MembersInjector<SystemNotificationsService> {

  public static void inject_imageLoader(SystemNotificationsService instance, ImageLoader imageLoader) {
    instance._imageLoader = imageLoader;
  }

  public static void inject_analyticsManager(SystemNotificationsService instance, FirebaseAnalyticsManager analyticsManager) {
    instance._analyticsManager = analyticsManager;
  }
}
