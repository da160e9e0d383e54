/*
 * An immutable PlayerEvent that pairs a Player.State with an optional error.
 */
package com.telmezo.events;

import com.telmezo.playback.players.Player;

/**
 * A player entered a new state; error is set when the state is ERROR.
 */
public class PlayerStateChangeEvent implements PlayerEvent {
    private final Player.State _state;
    private final Throwable _error;

    public PlayerStateChangeEvent(Player.State state, Throwable error) {
        _state = state;
        _error = error;
    }

    public Player.State getState() {
        return _state;
    }

    public Throwable getError() {
        return _error;
    }

    /**
     * Prints only the state; any error is left out, so logs of this event do not show it.
     */
    public String toString() {
        return "{ PlayerStateChangeEvent state: " + _state + " }";
    }
}
