/*
 * Event pairing an ADDED or REMOVED state with the list of shows it concerns. The added and
 * removed factories set the State, so publishers pass only the shows. The list reference is stored
 * without copying.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.Show;

import java.util.List;

public class ShowOwnedStateChangeEvent {
    public enum State {
        ADDED, REMOVED
    }

    private final State _state;
    private final List<Show> _shows;

    public ShowOwnedStateChangeEvent(State state, List<Show> shows) {
        _state = state;
        _shows = shows;
    }

    public State getState() {
        return _state;
    }

    public List<Show> getShows() {
        return _shows;
    }

    public static ShowOwnedStateChangeEvent added(List<Show> shows) {
        return new ShowOwnedStateChangeEvent(State.ADDED, shows);
    }

    public static ShowOwnedStateChangeEvent removed(List<Show> shows) {
        return new ShowOwnedStateChangeEvent(State.REMOVED, shows);
    }
}
