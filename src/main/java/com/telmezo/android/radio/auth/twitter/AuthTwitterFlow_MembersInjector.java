/*
 * Holds static setters that put an app config, user manager and event bus straight into an
 * AuthTwitterFlow's fields for Dagger members injection; unlike the Facebook and Google flows, no
 * user repository is set here.
 */
package com.telmezo.android.radio.auth.twitter;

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
