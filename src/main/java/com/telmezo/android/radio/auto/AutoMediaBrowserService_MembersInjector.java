/*
 * Sets AutoMediaBrowserService's repository, playback manager, bus and media session manager by
 * plain field assignment. Those fields must therefore be visible from this package and cannot be
 * private.
 */
package com.telmezo.android.radio.auto;

import com.telmezo.android.radio.playback.PlaybackMediaSessionManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class AutoMediaBrowserService_MembersInjector implements MembersInjector<AutoMediaBrowserService> {

  public static void injectRepository(AutoMediaBrowserService instance, AutoContentRepository repository) {
    instance.repository = repository;
  }

  public static void injectPlaybackManager(AutoMediaBrowserService instance, PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }

  public static void injectBus(AutoMediaBrowserService instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectMediaSessionManager(AutoMediaBrowserService instance, PlaybackMediaSessionManager mediaSessionManager) {
    instance.mediaSessionManager = mediaSessionManager;
  }
}
