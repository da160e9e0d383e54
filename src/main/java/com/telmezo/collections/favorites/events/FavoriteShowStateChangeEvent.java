/*
 * Event published on the favorite-show state-change queue that tells listeners which shows were
 * added as favorites, updated or removed. Jobs build it through the static factories: single-show
 * variants wrap the show in an unmodifiable one-element list, and list variants keep the caller's
 * list. Equality depends on the show list and the change kind.
 */
package com.telmezo.collections.favorites.events;

import com.telmezo.data.models.Show;
import com.telmezo.data.util.ObjectUtil;

import java.util.Collections;
import java.util.List;

public class FavoriteShowStateChangeEvent {

	public enum State {
		ADDED, 
		UPDATED,
		REMOVED
	}
	
	/**
	 * Stored as passed in, without a copy. A caller that later changes the list it passed to a
	 * list factory also changes what getShows returns.
	 */
	private final List<Show> _shows;
	private final State      _state;
	
	public FavoriteShowStateChangeEvent(List<Show> shows, State state) {
	    _shows = shows;
		_state = state;
	}

	public List<Show> getShows() {
		return _shows;
	}

	/**
	 * Returns this event's own instance of the given show (same id), or null if it is absent. The
	 * publishers set favoritedAt and the notifications flag on these instances, so callers can
	 * read those fields here. The list is scanned linearly.
	 */
	public Show getShow(Show show) {
		// Matching uses equalsById rather than equals. A bare Show that only has an id, as
		// published for removals, still finds its entry.
		for (Show s : _shows) if (s.equalsById(show)) return s;
		return null;
	}
	
	public State getState() {
		return _state;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FavoriteShowStateChangeEvent)) {
			return false;
		}
		return equals((FavoriteShowStateChangeEvent) o);
	}

	/**
	 * Typed overload that the Object version delegates to. Null gives false, the show lists are
	 * compared through ObjectUtil, and the states are compared by identity.
	 */
	public boolean equals(FavoriteShowStateChangeEvent event) {
		if (event == null) {
			return false;
		}
		
		return (
				ObjectUtil.safeEquals(_shows, event._shows) &&
				this.getState() == event.getState()
		);
	}

	/**
	 * Each single-show factory uses Collections.singletonList, so getShows returns a list with
	 * exactly one element that cannot be resized.
	 */
	public static FavoriteShowStateChangeEvent added(Show show) {
		return new FavoriteShowStateChangeEvent(Collections.singletonList(show), State.ADDED);
	}
	
	public static FavoriteShowStateChangeEvent added(List<Show> shows) {
		return new FavoriteShowStateChangeEvent(shows, State.ADDED);
	}
	
	public static FavoriteShowStateChangeEvent updated(Show show) {
		return new FavoriteShowStateChangeEvent(Collections.singletonList(show), State.UPDATED);
	}
	
	public static FavoriteShowStateChangeEvent updated(List<Show> shows) {
		return new FavoriteShowStateChangeEvent(shows, State.UPDATED);
	}
	
	public static FavoriteShowStateChangeEvent removed(Show show) {
		return new FavoriteShowStateChangeEvent(Collections.singletonList(show), State.REMOVED);
	}
	
	public static FavoriteShowStateChangeEvent removed(List<Show> shows) {
		return new FavoriteShowStateChangeEvent(shows, State.REMOVED);
	}

}
