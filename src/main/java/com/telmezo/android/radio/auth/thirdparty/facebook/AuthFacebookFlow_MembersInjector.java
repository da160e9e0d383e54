/*
 * Fills the four dependencies of an AuthFacebookFlow (user manager, app config, event bus and user
 * repository) by direct field assignment. Each static setter touches only its own field, so they
 * can run in any order, and none validates its argument.
 */
package com.telmezo.android.radio.auth.thirdparty.facebook;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.UserRepository;

import dagger.MembersInjector;

public abstract class AuthFacebookFlow_MembersInjector implements MembersInjector<AuthFacebookFlow> {
  public static void injectUserManager(AuthFacebookFlow instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectAppConfig(AuthFacebookFlow instance, RadioAppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectBus(AuthFacebookFlow instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectUserRepository(AuthFacebookFlow instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
