/*
 * Static setters that write the event bus and user manager straight into an AuthLoginViewModel's
 * fields; each is independent and none checks for null.
 */
package com.telmezo.android.radio.auth;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

public abstract class AuthLoginViewModel_MembersInjector implements MembersInjector<AuthLoginViewModel> {
  public static void injectBus(AuthLoginViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectUserManager(AuthLoginViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
