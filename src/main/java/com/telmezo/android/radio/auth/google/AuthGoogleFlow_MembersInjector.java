/*
 * Holds static setters that write an event bus, app config, user manager and user repository
 * directly into an AuthGoogleFlow's fields for Dagger members injection. Each setter touches one
 * field, and nothing enforces an order among them.
 */
package com.telmezo.android.radio.auth.google;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.UserRepository;

import dagger.MembersInjector;

public abstract class AuthGoogleFlow_MembersInjector implements MembersInjector<AuthGoogleFlow> {
  public static void injectBus(AuthGoogleFlow instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectConfig(AuthGoogleFlow instance, RadioAppConfig config) {
    instance.config = config;
  }

  public static void injectUserManager(AuthGoogleFlow instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectUserRepository(AuthGoogleFlow instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
