/*
 * Static setters that Dagger's member injection uses to put the user manager and the notifications
 * repository into NotificationsPager's package-visible fields, one per method.
 */
package com.telmezo.android.radio.notifications.pager;

import com.telmezo.data.managers.UserManager;
import com.telmezo.data.notifications.NotificationsRepository;

import dagger.MembersInjector;

public abstract class NotificationsPager_MembersInjector implements MembersInjector<NotificationsPager> {

  public static void injectUserManager(NotificationsPager instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectRepository(NotificationsPager instance, NotificationsRepository repository) {
    instance.repository = repository;
  }
}
