/*
 * Assigns the event bus to an AuthThirdPartyViewModel's bus field directly; the argument is stored
 * as given, even null.
 */
package com.telmezo.android.radio.auth.thirdparty;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

public abstract class AuthThirdPartyViewModel_MembersInjector implements MembersInjector<AuthThirdPartyViewModel> {
  public static void injectBus(AuthThirdPartyViewModel instance, EventBus bus) {
    instance.bus = bus;
  }
}
