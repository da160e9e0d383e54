/*
 * Carries one of four session states. Each static factory builds a fresh instance for its state,
 * so callers need not name the enum. The constructor is public and takes any state, including
 * null.
 */
package com.telmezo.events;

/**
 * The playback session (what the system notification and media session show) changed.
 */
public class PlaybackSessionStateChangeEvent {
    public enum State {
        PLAYING,
        PAUSED,
        STOPPED,
        UPDATED
    }

    private final State _state;

    public PlaybackSessionStateChangeEvent(State state) {
        _state = state;
    }

    public State getState() {
        return _state;
    }

    public static PlaybackSessionStateChangeEvent playing() {
        return new PlaybackSessionStateChangeEvent(State.PLAYING);
    }

    public static PlaybackSessionStateChangeEvent paused() {
        return new PlaybackSessionStateChangeEvent(State.PAUSED);
    }

    public static PlaybackSessionStateChangeEvent stopped() {
        return new PlaybackSessionStateChangeEvent(State.STOPPED);
    }

    public static PlaybackSessionStateChangeEvent updated() {
        return new PlaybackSessionStateChangeEvent(State.UPDATED);
    }
}
