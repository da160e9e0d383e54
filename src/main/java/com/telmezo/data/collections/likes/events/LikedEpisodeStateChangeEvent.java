/*
 * Event carrying a list of episodes and whether they were liked or unliked; the like jobs publish
 * it on the liked-episode state-change queue. Static helpers either wrap a single episode in a
 * one-element list or keep a given list as is.
 */
package com.telmezo.data.collections.likes.events;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;

import java.util.Collections;
import java.util.List;

public class LikedEpisodeStateChangeEvent {

	public enum State {
		ADDED, REMOVED
	}

	private final List<Episode> _episodes;
	private final State _state;

	public LikedEpisodeStateChangeEvent(List<Episode> episodes, State state) {
		// Stores the caller's list reference, so later changes to that list show in the event.
		_episodes = episodes;
		_state = state;
	}

	public List<Episode> getEpisodes() {
		return _episodes;
	}

	/**
	 * Returns the event's instance of the given episode, or null if it is not part of this event.
	 */
	public Episode getEpisode(Episode episode) {
		// Finds the episode with Episode.equals, so a caller holding an equal but different
		// instance gets the event's own object back.
		return _episodes.contains(episode)
				? _episodes.get(_episodes.indexOf(episode))
				: null;
	}

	public State getState() {
		return _state;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LikedEpisodeStateChangeEvent)) {
			return false;
		}

		return equals((LikedEpisodeStateChangeEvent) other);
	}

	/**
	 * Two events are equal when their episode lists compare equal through ObjectUtil.safeEquals
	 * and their states match.
	 */
	public boolean equals(LikedEpisodeStateChangeEvent other) {
		if (other == null) {
			return false;
		}

		return ObjectUtil.safeEquals(_episodes, other._episodes)
				&& getState() == other.getState();
	}

	// -----------------------------------------------------------
	// Helper Creators
	// -----------------------------------------------------------

	public static LikedEpisodeStateChangeEvent added(Episode episode) {
		// Collections.singletonList gives a fixed one-element list that cannot be modified.
		return new LikedEpisodeStateChangeEvent(Collections.singletonList(episode), State.ADDED);
	}

	public static LikedEpisodeStateChangeEvent added(List<Episode> episode) {
		return new LikedEpisodeStateChangeEvent(episode, State.ADDED);
	}

	public static LikedEpisodeStateChangeEvent removed(Episode episode) {
		return new LikedEpisodeStateChangeEvent(Collections.singletonList(episode), State.REMOVED);
	}

	public static LikedEpisodeStateChangeEvent removed(List<Episode> episode) {
		return new LikedEpisodeStateChangeEvent(episode, State.REMOVED);
	}

}
