/*
 * Sets LocaleChangeBroadcastReceiver's locale service by direct assignment, so the receiver's
 * _service field must not be private.
 */
package com.telmezo.android.radio.system.receivers;

import com.telmezo.data.locale.LocaleService;

import dagger.MembersInjector;

public abstract class LocaleChangeBroadcastReceiver_MembersInjector implements MembersInjector<LocaleChangeBroadcastReceiver> {

  public static void inject_service(LocaleChangeBroadcastReceiver instance, LocaleService service) {
    instance._service = service;
  }
}
