/*
 * Event value object reporting that a list of episodes was added to, updated in or removed from
 * the played history. The static factories either wrap one episode in a list or keep a given list
 * as it is. Two events are equal when both their episode lists and their states match.
 */
package com.telmezo.collections.history.events;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;

import java.util.Collections;
import java.util.List;

public class PlayedEpisodeStateChangeEvent {

    public enum State {
        ADDED,
        UPDATED,
        REMOVED
    }

    /**
     * The list is kept by reference, not copied, so later changes to the caller's list show
     * through getEpisodes.
     */
    public PlayedEpisodeStateChangeEvent(List<Episode> episodes, State state) {
        _episodes = episodes;
        _state = state;
    }

    // Episodes affected by the change
    private final List<Episode> _episodes;

    // Event state
    private final State _state;

    /**
     * @return the episodes
     */
    public List<Episode> getEpisodes() {
        return _episodes;
    }

    /**
     * @return the state
     */
    public State getState() {
        return _state;
    }

    @Override
    public boolean equals(Object object) {
        if (! (object instanceof PlayedEpisodeStateChangeEvent)) {
            return false;
        }

        // The cast selects the typed overload below; a null argument never gets here because
        // instanceof is false for null.
        return equals((PlayedEpisodeStateChangeEvent) object);
    }

    public boolean equals(PlayedEpisodeStateChangeEvent object) {
        if (object == null) {
            return false;
        }

        // States are enum constants, so comparing them by identity is enough.
        return ObjectUtil.safeEquals(_episodes, object._episodes) && getState() == object.getState();
    }

    public static PlayedEpisodeStateChangeEvent added(Episode episode) {
        // Collections.singletonList returns an unmodifiable one-element list, so receivers cannot
        // add to it.
        return new PlayedEpisodeStateChangeEvent(Collections.singletonList(episode), State.ADDED);
    }

    public static PlayedEpisodeStateChangeEvent added(List<Episode> episodes) {
        return new PlayedEpisodeStateChangeEvent(episodes, State.ADDED);
    }

    public static PlayedEpisodeStateChangeEvent updated(Episode episode) {
        return new PlayedEpisodeStateChangeEvent(Collections.singletonList(episode), State.UPDATED);
    }

    public static PlayedEpisodeStateChangeEvent updated(List<Episode> episodes) {
        return new PlayedEpisodeStateChangeEvent(episodes, State.UPDATED);
    }

    public static PlayedEpisodeStateChangeEvent removed(List<Episode> episodes) {
        return new PlayedEpisodeStateChangeEvent(episodes, State.REMOVED);
    }
}
