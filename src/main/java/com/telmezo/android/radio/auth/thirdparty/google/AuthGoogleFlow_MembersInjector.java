/*
 * Assigns the event bus, app config, credential manager, user manager and user repository to an
 * AuthGoogleFlow through five separate static setters. The target fields must be visible from this
 * package for the assignments to compile. The setters share no state, so their order is free, and
 * a null argument is stored unchanged.
 */
package com.telmezo.android.radio.auth.thirdparty.google;

import androidx.credentials.CredentialManager;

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

  public static void injectCredentialManager(AuthGoogleFlow instance,
      CredentialManager credentialManager) {
    instance.credentialManager = credentialManager;
  }

  public static void injectUserManager(AuthGoogleFlow instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectUserRepository(AuthGoogleFlow instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
