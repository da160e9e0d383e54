/*
 * Assigns the event bus to an edit profile activity's injected field through a static setter.
 */
package com.telmezo.android.radio.editProfile;

import com.telmezo.data.bus.EventBus;
import dagger.MembersInjector;

/**
 * See more info on this class content at {@link EditProfileActivity}.
 */
public abstract class EditProfileActivity_MembersInjector implements MembersInjector<EditProfileActivity> {
  public static void injectBus(EditProfileActivity instance, EventBus bus) {
    instance.bus = bus;
  }
}
