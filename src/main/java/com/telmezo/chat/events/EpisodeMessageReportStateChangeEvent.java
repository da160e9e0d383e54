/*
 * Immutable event for one message's report state. The static factories pick the state and attach
 * an error only when reporting fails.
 */
package com.telmezo.chat.events;

import com.telmezo.data.models.EpisodeMessage;

/**
 * Progress of one chat message report: REPORTING, then REPORT_SUCCESS or REPORT_FAILURE (with the error).
 */
public class EpisodeMessageReportStateChangeEvent {
    public enum State {
        REPORTING,
        REPORT_SUCCESS,
        REPORT_FAILURE
    }

    private final EpisodeMessage _message;
    private final State _state;
    private final Throwable _error;

    /**
     * An error is expected only with REPORT_FAILURE, and the factories pass null for REPORTING and
     * REPORT_SUCCESS.
     */
    public EpisodeMessageReportStateChangeEvent(EpisodeMessage message, State state, Throwable error) {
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
     * Published before the report request starts. The manager sends the same message object in
     * every event of one report, so listeners can match them.
     */
    public static EpisodeMessageReportStateChangeEvent reporting(EpisodeMessage message) {
        return new EpisodeMessageReportStateChangeEvent(message, State.REPORTING, null);
    }

    public static EpisodeMessageReportStateChangeEvent reported(EpisodeMessage message) {
        return new EpisodeMessageReportStateChangeEvent(message, State.REPORT_SUCCESS, null);
    }

    public static EpisodeMessageReportStateChangeEvent reportFailure(EpisodeMessage message, Throwable error) {
        return new EpisodeMessageReportStateChangeEvent(message, State.REPORT_FAILURE, error);
    }
}
