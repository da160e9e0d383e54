package com.telmezo.offline.events;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;

/**
 * Event describing a internal change of a saved offline episode data, more precisely
 * its internal state on the device (episode added, updated, removed)
 */
public class OfflineEpisodeStateChange {
    /**
     * Bus event telling listeners that a stored offline episode was added, updated or removed.
     */
    private final Episode _episode;
    private final State _state;

    /**
     * List of possible states
     */
    public enum State {
        ADDED,
        UPDATED,
        REMOVED
    }

    /**
     * Constructor
     */
    public OfflineEpisodeStateChange(final Episode episode, final State state) {
        _episode = episode;
        _state = state;
    }

    /**
     * Return the episode of the event
     */
    public Episode getEpisode() {
        return _episode;
    }

    /**
     * Return the state of the event
     */
    public State getState() {
        return _state;
    }

    /**
     * Override equals
     */
    public boolean equals(Object o) {
        // Equal only when both states match and the episodes match under ObjectUtil.safeEquals.
        return (o instanceof OfflineEpisodeStateChange &&
                _state == ((OfflineEpisodeStateChange) o)._state &&
                ObjectUtil.safeEquals(_episode, ((OfflineEpisodeStateChange) o)._episode));
    }

    /**
     * Create instance having added status
     */
    public static OfflineEpisodeStateChange added(final Episode episode) {
        return new OfflineEpisodeStateChange(episode, State.ADDED);
    }

    /**
     * Create instance having removed status
     */
    public static OfflineEpisodeStateChange removed(final Episode episode) {
        return new OfflineEpisodeStateChange(episode, State.REMOVED);
    }

    /**
     * Create instance having updated status
     */
    public static OfflineEpisodeStateChange updated(final Episode episode) {
        return new OfflineEpisodeStateChange(episode, State.UPDATED);
    }
}
