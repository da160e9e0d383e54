/*
 * Contract for a three-state playback button; the two-argument setState lets the caller choose
 * whether the change animates.
 */
package com.telmezo.android.radio.common;

/**
 * A button that shows the playback state: play while paused, a spinner while buffering and pause
 * while playing.
 */
public interface PlayButton {

    enum State {
        PAUSED,
        BUFFERING,
        PLAYING
    }

    State getState();

    void setState(State state);

    void setState(State state, boolean animate);
}
