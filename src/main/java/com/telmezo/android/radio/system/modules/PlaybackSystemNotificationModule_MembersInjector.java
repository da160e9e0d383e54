/*
 * Static helpers that each write one injected dependency straight into a
 * PlaybackSystemNotificationModule field. This works because those fields are package-visible and
 * this class sits in the same package.
 */
package com.telmezo.android.radio.system.modules;

import com.telmezo.android.radio.playback.PlaybackMediaSessionManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

/**
 * Holds only static methods. Each one is a plain assignment, so every call overwrites its field,
 * including with null.
 */
public abstract class PlaybackSystemNotificationModule_MembersInjector implements MembersInjector<PlaybackSystemNotificationModule> {

  public static void inject_bus(PlaybackSystemNotificationModule instance, EventBus bus) {
    instance._bus = bus;
  }

  public static void inject_playbackManager(PlaybackSystemNotificationModule instance, PlaybackManager playbackManager) {
    instance._playbackManager = playbackManager;
  }

  public static void inject_playbackMediaSessionManager(PlaybackSystemNotificationModule instance, PlaybackMediaSessionManager playbackMediaSessionManager) {
    instance._playbackMediaSessionManager = playbackMediaSessionManager;
  }

  public static void inject_imageLoader(PlaybackSystemNotificationModule instance, ImageLoader imageLoader) {
    instance._imageLoader = imageLoader;
  }
}
