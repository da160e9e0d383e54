/*
 * Dagger's member injection assigns PlaybackRemoteControlReceiver's package-visible
 * _playbackManager field through this static setter.
 */
package com.telmezo.android.radio.playback;

import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class PlaybackRemoteControlReceiver_MembersInjector implements MembersInjector<PlaybackRemoteControlReceiver> {

  public static void inject_playbackManager(PlaybackRemoteControlReceiver instance, PlaybackManager playbackManager) {
    instance._playbackManager = playbackManager;
  }
}
