/*
 * Injects app config, user manager and event bus into an AuthTwitterFlow by writing each field
 * directly; the three setters are independent and store whatever value they receive, null
 * included.
 */
package com.telmezo.android.radio.auth.thirdparty.twitter;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

public abstract class AuthTwitterFlow_MembersInjector implements MembersInjector<AuthTwitterFlow> {
  public static void injectAppConfig(AuthTwitterFlow instance, RadioAppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectUserManager(AuthTwitterFlow instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectBus(AuthTwitterFlow instance, EventBus bus) {
    instance.bus = bus;
  }
}
