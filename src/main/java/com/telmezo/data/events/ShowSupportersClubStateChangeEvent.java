/*
 * Event pairing an ADDED or REMOVED state with the shows it applies to. The added and removed
 * factories choose the State so callers never pass it. The list is kept as given, and both fields
 * are final.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.Show;

import java.util.List;

public class ShowSupportersClubStateChangeEvent {
    public enum State {
        ADDED, REMOVED
    }

    private final State _state;
    private final List<Show> _shows;

    public ShowSupportersClubStateChangeEvent(State state, List<Show> shows) {
        _state = state;
        _shows = shows;
    }

    public State getState() {
        return _state;
    }

    public List<Show> getShows() {
        return _shows;
    }

    public static ShowSupportersClubStateChangeEvent added(List<Show> shows) {
        return new ShowSupportersClubStateChangeEvent(State.ADDED, shows);
    }

    public static ShowSupportersClubStateChangeEvent removed(List<Show> shows) {
        return new ShowSupportersClubStateChangeEvent(State.REMOVED, shows);
    }
}
