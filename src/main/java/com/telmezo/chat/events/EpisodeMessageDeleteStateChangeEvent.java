/*
 * Immutable event for one message's delete state. The static factories pick the state and attach
 * an error only for a failure.
 */
package com.telmezo.chat.events;

import com.telmezo.data.models.EpisodeMessage;

/**
 * Progress of one chat message delete: DELETING, then DELETE_SUCCESS or DELETE_FAILURE (with the error).
 */
public class EpisodeMessageDeleteStateChangeEvent {
    public enum State {
        DELETING,
        DELETE_SUCCESS,
        DELETE_FAILURE
    }

    private final EpisodeMessage _message;
    private final State _state;
    private final Throwable _error;

    /**
     * An error is expected only with DELETE_FAILURE, and the factories pass null for the other
     * states.
     */
    public EpisodeMessageDeleteStateChangeEvent(EpisodeMessage message, State state, Throwable error) {
        _message = message;
        _state = state;
        _error = error;
    }

    public EpisodeMessage getMessage() {
        return _message;
    }

    public State getState() {
        return _state;
    }

    /**
     * Published before the delete request starts. The manager sends the same message object in
     * every event of one delete, so listeners can match them.
     */
    public static EpisodeMessageDeleteStateChangeEvent deleting(EpisodeMessage message) {
        return new EpisodeMessageDeleteStateChangeEvent(message, State.DELETING, null);
    }

    public static EpisodeMessageDeleteStateChangeEvent deleted(EpisodeMessage message) {
        return new EpisodeMessageDeleteStateChangeEvent(message, State.DELETE_SUCCESS, null);
    }

    public static EpisodeMessageDeleteStateChangeEvent deleteFailure(EpisodeMessage message, Throwable error) {
        return new EpisodeMessageDeleteStateChangeEvent(message, State.DELETE_FAILURE, error);
    }
}
