/*
 * Static setters Dagger's member injection uses to put the event bus and playback manager into
 * MiniPlayerViewModel's package-visible fields.
 */
package com.telmezo.android.radio.miniPlayer;

import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class MiniPlayerViewModel_MembersInjector implements MembersInjector<MiniPlayerViewModel> {

  public static void injectBus(MiniPlayerViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPlaybackManager(MiniPlayerViewModel instance, PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }
}
