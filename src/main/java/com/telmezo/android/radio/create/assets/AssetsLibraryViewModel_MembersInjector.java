/*
 * Static setters that Dagger member injection uses to put the audio library assets manager and the
 * event bus into an AssetsLibraryViewModel; each one only assigns its argument to the field.
 */
package com.telmezo.android.radio.create.assets;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.AudioLibraryAssetsManager;

import dagger.MembersInjector;

public abstract class AssetsLibraryViewModel_MembersInjector implements MembersInjector<AssetsLibraryViewModel> {

  public static void injectAudioLibraryAssetsManager(AssetsLibraryViewModel instance, AudioLibraryAssetsManager audioLibraryAssetsManager) {
    instance.audioLibraryAssetsManager = audioLibraryAssetsManager;
  }

  public static void injectBus(AssetsLibraryViewModel instance, EventBus bus) {
    instance.bus = bus;
  }
}
