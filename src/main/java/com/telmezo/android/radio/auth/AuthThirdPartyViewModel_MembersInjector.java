/*
 * Writes an EventBus straight into the bus field of an AuthThirdPartyViewModel for Dagger members
 * injection.
 */
package com.telmezo.android.radio.auth;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

public abstract class AuthThirdPartyViewModel_MembersInjector implements MembersInjector<AuthThirdPartyViewModel> {
  /**
   * Injects the given parameters into the receiver.
   */
  public static void injectBus(AuthThirdPartyViewModel receiver, EventBus bus) {
    receiver.bus = bus;
  }
}
