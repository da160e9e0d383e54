/*
 * Pairs a PlaybackManager.State with the episode the manager is on, as the payload of
 * ListeningEventQueues.PLAYBACK_STATE_CHANGE. create is a static factory that does the same as the
 * constructor and checks neither argument.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;
import com.telmezo.playback.PlaybackManager;

/**
 * The playback manager's state changed, with the episode it is on.
 */
public class PlaybackStateChangeEvent {
    private final PlaybackManager.State _state;
    private final Episode _episode;

    public PlaybackStateChangeEvent(PlaybackManager.State state, Episode episode) {
        _state = state;
        _episode = episode;
    }

    public PlaybackManager.State getState() {
        return _state;
    }

    public Episode getEpisode() {
        return _episode;
    }

    public static PlaybackStateChangeEvent create(PlaybackManager.State state, Episode episode) {
        return new PlaybackStateChangeEvent(state, episode);
    }
}
