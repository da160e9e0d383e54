/*
 * Carries a bookmark change for one or more episodes, together with whether they were added or
 * removed. The static factories build it either from a single episode wrapped in a one-element
 * list or from a caller's list, which is stored as given. Equality compares the episode lists and
 * the state, so two events match only when both agree.
 */
package com.telmezo.collections.bookmarks.events;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;

import java.util.Collections;
import java.util.List;

public class BookmarkedEpisodeStateChangeEvent {
    public enum State {
        ADDED,
        REMOVED
    }

    private final List<Episode> _episodes;

    private final State _state;

    public BookmarkedEpisodeStateChangeEvent(
        List<Episode> episodes,
        State state) {

        _episodes = episodes;
        _state = state;
    }

    public List<Episode> getEpisodes() {
        return _episodes;
    }

    /**
     * Returns the first stored element equal to the argument, not the argument itself, so a caller
     * holding a lookup episode gets the event's own instance. Returns null when no element is
     * equal. The match depends on Episode.equals.
     */
    public Episode getEpisode(Episode other) {
        return _episodes.contains(other) ? _episodes.get(_episodes.indexOf(other)) : null;
    }

    public State getState() {
        return _state;
    }

    @Override
    public boolean equals(Object o) {
        if (! (o instanceof BookmarkedEpisodeStateChangeEvent)) {
            return false;
        }

        return equals((BookmarkedEpisodeStateChangeEvent) o);
    }

    public boolean equals(BookmarkedEpisodeStateChangeEvent other) {
        boolean eq = false;

        if (other == null) {
            return false;
        }

        eq = ObjectUtil.safeEquals(_episodes, other._episodes) &&
            this.getState() == other.getState();

        return eq;
    }

    public static BookmarkedEpisodeStateChangeEvent added(Episode episode) {
        return new BookmarkedEpisodeStateChangeEvent(Collections.singletonList(episode), State.ADDED);
    }

    public static BookmarkedEpisodeStateChangeEvent added(List<Episode> episodes) {
        return new BookmarkedEpisodeStateChangeEvent(episodes, State.ADDED);
    }

    public static BookmarkedEpisodeStateChangeEvent removed(Episode episode) {
        return new BookmarkedEpisodeStateChangeEvent(Collections.singletonList(episode), State.REMOVED);
    }

    public static BookmarkedEpisodeStateChangeEvent removed(List<Episode> episodes) {
        return new BookmarkedEpisodeStateChangeEvent(episodes, State.REMOVED);
    }
}
