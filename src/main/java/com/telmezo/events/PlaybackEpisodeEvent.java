/*
 * Records one listening session of an episode. Callers normally build it through the start and
 * stop factories, not the constructor. start sets stop to null and ended to false, because a
 * session that has just begun has neither. stop carries both dates, so a STOP event on its own
 * gives the session's length. startDelayForEpisode exposes the delay that a START has to wait for.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;

import java.util.Date;

/**
 * One listening session of an episode: START once it has played for the start delay, STOP when it
 * stops (ended tells that it played to the end). local is false for a cast session.
 */
public class PlaybackEpisodeEvent {
    public enum State {
        START,
        STOP
    }

    /** Plays shorter than this are not counted as listening. */
    private static final long START_DELAY_MS = 5000;

    private final State _state;
    private final Episode _episode;
    private final Date _start;
    private final Date _stop;
    /**
     * The playback position as passed in by the factory caller; nothing here checks it or converts
     * it.
     */
    private final long _position;
    private final boolean _ended;
    private final boolean _local;

    public PlaybackEpisodeEvent(State state, Episode episode, Date start, Date stop, long position, boolean ended, boolean local) {
        _state = state;
        _episode = episode;
        _start = start;
        _stop = stop;
        _position = position;
        _ended = ended;
        _local = local;
    }

    public State getState() {
        return _state;
    }

    public Episode getEpisode() {
        return _episode;
    }

    public Date getStart() {
        return _start;
    }

    public Date getStop() {
        return _stop;
    }

    public long getPosition() {
        return _position;
    }

    public boolean isEnded() {
        return _ended;
    }

    public boolean isLocal() {
        return _local;
    }

    /**
     * Ignores its argument and always returns 5000 ms, so every episode gets the same delay.
     */
    public static long startDelayForEpisode(Episode episode) {
        return START_DELAY_MS;
    }

    public static PlaybackEpisodeEvent start(Episode episode, Date start, long position, boolean local) {
        return new PlaybackEpisodeEvent(State.START, episode, start, null, position, false, local);
    }

    public static PlaybackEpisodeEvent stop(Episode episode, Date start, Date stop, long position, boolean ended, boolean local) {
        return new PlaybackEpisodeEvent(State.STOP, episode, start, stop, position, ended, local);
    }
}
