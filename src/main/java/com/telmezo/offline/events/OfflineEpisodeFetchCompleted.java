/*
 * Carries the outcome of fetching one episode for offline use: a SUCCESS or ERROR state plus the
 * episode concerned, as published by the fetch job. Instances are immutable and compare by state
 * and episode.
 */
package com.telmezo.offline.events;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;

public class OfflineEpisodeFetchCompleted {
	public enum State {
		SUCCESS, ERROR
	}

	private final State _state;
	private final Episode _episode;

	/**
	 * Constructor
	 */
	public OfflineEpisodeFetchCompleted(State state, Episode episode) {
		_state = state;
		_episode = episode;
	}

	public State getState() {
		return _state;
	}

	public Episode getEpisode() {
		return _episode;
	}

	@Override
	public boolean equals(Object obj) {
		// This also rejects null, since instanceof is false for null.
		if (!(obj instanceof OfflineEpisodeFetchCompleted)) {
			return false;
		}

		OfflineEpisodeFetchCompleted that = (OfflineEpisodeFetchCompleted) obj;
		return _state == that._state && ObjectUtil.safeEquals(_episode, that._episode);
	}

	/**
	 * Creates a success event.
	 */
	public static OfflineEpisodeFetchCompleted success(Episode episode) {
		return new OfflineEpisodeFetchCompleted(State.SUCCESS, episode);
	}

	/**
	 * Creates an error event.
	 */
	public static OfflineEpisodeFetchCompleted error(Episode episode) {
		return new OfflineEpisodeFetchCompleted(State.ERROR, episode);
	}
}
