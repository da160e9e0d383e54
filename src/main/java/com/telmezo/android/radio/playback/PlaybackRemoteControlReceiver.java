/*
 * Maps media-button broadcasts onto player calls. It injects first, then ignores anything that is
 * not a media-button intent carrying a key-down event. Of the key codes, play plays, pause and
 * stop both pause, play/pause and the headset hook toggle, and next moves on. Any other key, such
 * as previous, does nothing.
 */
package com.telmezo.android.radio.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.telmezo.android.radio.Application;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Inject;

/**
 * Media buttons (headset, Bluetooth, lock screen) control the player.
 */
public class PlaybackRemoteControlReceiver extends BroadcastReceiver {
    @Inject
    PlaybackManager _playbackManager;

    public PlaybackRemoteControlReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Application.injector().inject(this);
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Each press arrives as a down and an up; acting only on the down runs the command once
        // per press.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY: _playbackManager.play(); break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP: _playbackManager.pause(); break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK: _playbackManager.toggle(); break;
            case KeyEvent.KEYCODE_MEDIA_NEXT: _playbackManager.moveNext(); break;
        }
    }
}
