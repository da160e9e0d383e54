/*
 * An immutable PlayerEvent that records the switch from the previous episode to the current one.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;

/**
 * The current episode changed; either episode may be null.
 */
public class PlaybackEpisodeChangeEvent implements PlayerEvent {
    private final Episode _episode;
    private final Episode _previousEpisode;

    public PlaybackEpisodeChangeEvent(Episode episode, Episode previousEpisode) {
        _episode = episode;
        _previousEpisode = previousEpisode;
    }

    public Episode getEpisode() {
        return _episode;
    }

    public Episode getPreviusEpisode() {
        return _previousEpisode;
    }

    /**
     * Static factory that does the same as the constructor; it checks nothing, so a null for
     * either argument is passed through unchanged.
     */
    public static PlaybackEpisodeChangeEvent create(Episode episode, Episode previousEpisode) {
        return new PlaybackEpisodeChangeEvent(episode, previousEpisode);
    }
}
