/*
 * Holds static methods that each store one dependency in a field of a given
 * NewEpisodeMessageSystemNotificationModule instance, so an injector implementing MembersInjector
 * can fill that instance's event bus, notifications repository, notifications manager and user
 * manager.
 */
package com.telmezo.android.radio.system.modules;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.notifications.NotificationsRepository;

import dagger.MembersInjector;

public abstract class NewEpisodeMessageSystemNotificationModule_MembersInjector implements MembersInjector<NewEpisodeMessageSystemNotificationModule> {
  /**
   * Each method only assigns the field and checks nothing, so passing null leaves the field null.
   */
  public static void injectBus(NewEpisodeMessageSystemNotificationModule instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectNotificationsRepository(
      NewEpisodeMessageSystemNotificationModule instance,
      NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectNotificationsManager(NewEpisodeMessageSystemNotificationModule instance,
      NotificationsManager notificationsManager) {
    instance.notificationsManager = notificationsManager;
  }

  public static void injectUserManager(NewEpisodeMessageSystemNotificationModule instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }
}
