package com.telmezo.data.offline.events;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;

/**
 * Event to track the completion of the episode information fetching that is
 * required for Episode downloading process
 */
public class OfflineEpisodeFetchCompleted {
    /**
     * Published on the bus when the fetch job for an episode ends, either with success or with a
     * final error.
     */
    private final State _state;
    private final Episode _episode;

    /**
     * Available states for an episode fetch
     */
    public enum State {
        SUCCESS,
        ERROR
    }

    /**
     * Constructor
     */
    public OfflineEpisodeFetchCompleted(final State state, final Episode episode) {
        _state = state;
        _episode = episode;
    }

    /**
     * Return the state of the completed fetch
     */
    public State getState() {
        return _state;
    }

    /**
     * Return the episode of the completed fetch
     */
    public Episode getEpisode() {
        return _episode;
    }

    /**
     * Compare two completed object
     */
    public boolean equals(Object o) {
        // Equal only when both states match and the episodes match under ObjectUtil.safeEquals.
        return (o instanceof OfflineEpisodeFetchCompleted &&
                _state == ((OfflineEpisodeFetchCompleted) o)._state &&
                ObjectUtil.safeEquals(_episode, ((OfflineEpisodeFetchCompleted) o)._episode));
    }

    /**
     * Create an instance having a state of success
     */
    public static OfflineEpisodeFetchCompleted success(final Episode episode) {
        // Carries the freshly fetched episode.
        return new OfflineEpisodeFetchCompleted(State.SUCCESS, episode);
    }

    /**
     * Create an instance having a state of error
     */
    public static OfflineEpisodeFetchCompleted error(final Episode episode) {
        // Carries the episode the job was created with.
        return new OfflineEpisodeFetchCompleted(State.ERROR, episode);
    }
}
