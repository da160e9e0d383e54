/*
 * Provides static setters that assign the image loader, the user manager and the event bus to an
 * edit profile view model's injected fields.
 */
package com.telmezo.android.radio.editProfile;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

/**
 * Each setter writes only its own field, so the setters can be called in any order.
 */
public abstract class EditProfileViewModel_MembersInjector implements MembersInjector<EditProfileViewModel> {

  public static void injectImageLoader(EditProfileViewModel instance, ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectUserManager(EditProfileViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectBus(EditProfileViewModel instance, EventBus bus) {
    instance.bus = bus;
  }
}
