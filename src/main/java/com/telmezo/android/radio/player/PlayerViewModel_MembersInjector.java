/*
 * Static setters put the event bus, app config and playback manager into a PlayerViewModel, each
 * by a direct field assignment that replaces any earlier value.
 */
package com.telmezo.android.radio.player;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class PlayerViewModel_MembersInjector implements MembersInjector<PlayerViewModel> {
  public static void injectBus(PlayerViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectAppConfig(PlayerViewModel instance, RadioAppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectPlaybackManager(PlayerViewModel instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }
}
