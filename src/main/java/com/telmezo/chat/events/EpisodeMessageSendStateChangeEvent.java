/*
 * Immutable event for one message's send state, built by the static factories. On failure it keeps
 * the error, so listeners can tell a refusal for this user apart from other failures.
 */
package com.telmezo.chat.events;

import com.telmezo.data.http.HttpError;
import com.telmezo.data.models.EpisodeMessage;

/**
 * Progress of one chat message send: SENDING, then SEND_SUCCESS or SEND_FAILURE (with the error).
 */
public class EpisodeMessageSendStateChangeEvent {
    public enum State {
        SENDING,
        SEND_SUCCESS,
        SEND_FAILURE
    }

    private final EpisodeMessage _message;
    private final State _state;
    private final Throwable _error;

    /**
     * The error is expected only with SEND_FAILURE, and the factories pass null otherwise.
     */
    public EpisodeMessageSendStateChangeEvent(EpisodeMessage message, State state, Throwable error) {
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
     * The server refused the request for this user (e.g. a banned author).
     */
    public boolean isUnauthorizedError() {
        // True only for an HttpError with status 401 or 403. Any other error, and the null error
        // of SENDING and SEND_SUCCESS, gives false.
        return _error instanceof HttpError
            && (((HttpError) _error).getStatusCode() == 401 || ((HttpError) _error).getStatusCode() == 403);
    }

    /**
     * Published before the request. On a retry the same message object comes back through here
     * with its local id unchanged.
     */
    public static EpisodeMessageSendStateChangeEvent sending(EpisodeMessage message) {
        return new EpisodeMessageSendStateChangeEvent(message, State.SENDING, null);
    }

    public static EpisodeMessageSendStateChangeEvent sent(EpisodeMessage message) {
        return new EpisodeMessageSendStateChangeEvent(message, State.SEND_SUCCESS, null);
    }

    public static EpisodeMessageSendStateChangeEvent sendFailure(EpisodeMessage message, Throwable error) {
        return new EpisodeMessageSendStateChangeEvent(message, State.SEND_FAILURE, error);
    }
}
