/*
 * Provides static setters that assign the event bus and the playback manager to a favorite shows
 * view model's injected fields; each setter writes only its own field, so the order of calls does
 * not matter.
 */
package com.telmezo.android.radio.favorites;

import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class FavoriteShowsViewModel_MembersInjector implements MembersInjector<FavoriteShowsViewModel> {

  public static void injectBus(FavoriteShowsViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPlaybackManager(FavoriteShowsViewModel instance, PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }
}
