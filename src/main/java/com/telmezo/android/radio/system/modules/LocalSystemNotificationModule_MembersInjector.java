/*
 * Sets LocalSystemNotificationModule's event bus, locale service and user manager through Dagger
 * members injection. Each static method assigns one field, so the fields must be non-private and
 * stay unset until the module has been injected.
 */
package com.telmezo.android.radio.system.modules;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

public abstract class LocalSystemNotificationModule_MembersInjector implements MembersInjector<LocalSystemNotificationModule> {

  public static void inject_bus(LocalSystemNotificationModule instance, EventBus bus) {
    instance._bus = bus;
  }

  public static void inject_localeService(LocalSystemNotificationModule instance, LocaleService localeService) {
    instance._localeService = localeService;
  }

  public static void inject_userManager(LocalSystemNotificationModule instance, UserManager userManager) {
    instance._userManager = userManager;
  }
}
