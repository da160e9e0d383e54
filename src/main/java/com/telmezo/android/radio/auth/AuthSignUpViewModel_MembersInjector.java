/*
 * Writes the event bus and user manager into an AuthSignUpViewModel's fields; the two setters are
 * independent, so their call order does not matter.
 */
package com.telmezo.android.radio.auth;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

public abstract class AuthSignUpViewModel_MembersInjector implements MembersInjector<AuthSignUpViewModel> {
  public static void injectBus(AuthSignUpViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectUserManager(AuthSignUpViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
