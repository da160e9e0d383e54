/*
 * Value object announcing that automatic downloading was switched on or off for one or more shows.
 * Instances come only from the static factories because the constructor is private. An enabled
 * event carries the caller's choice about downloading history, while a disabled event always
 * carries false. Equality compares the show lists, the state and the history flag.
 */
package com.telmezo.collections.favorites.events;

import com.telmezo.data.models.Show;
import com.telmezo.data.util.ObjectUtil;

import java.util.Collections;
import java.util.List;

public class FavoriteShowAutodownloadChangeEvent {

	public enum State {
		ENABLED, 
		DISABLED
	}
	
	private final List<Show> _shows;
	private final State      _state;
	/**
	 * For DISABLED events this is always false, because disabled() takes no flag and passes false.
	 */
	private final boolean    _history;
	
	private FavoriteShowAutodownloadChangeEvent(List<Show> shows, State state, boolean history) {
	    _shows   = shows;
		_state   = state;
		_history = history;
	}

	public List<Show> getShows() {
		return _shows;
	}

	public boolean getHistory() {
		return _history;
	}
	
	public State getState() {
		return _state;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FavoriteShowAutodownloadChangeEvent)) {
			return false;
		}
		return equals((FavoriteShowAutodownloadChangeEvent) o);
	}

	/**
	 * Typed overload that the Object version delegates to. Null gives false, the lists are
	 * compared through ObjectUtil, and the enum is compared by identity.
	 */
	public boolean equals(FavoriteShowAutodownloadChangeEvent event) {
		if (event == null) {
			return false;
		}
		
		return (
				ObjectUtil.safeEquals(_shows, event._shows) &&
				this.getState() == event.getState() &&
				this.getHistory() == event.getHistory()
		);
	}

	public static FavoriteShowAutodownloadChangeEvent enabled(List<Show> shows, boolean downloadHistory) {
		return new FavoriteShowAutodownloadChangeEvent(shows, State.ENABLED, downloadHistory);
	}

	/**
	 * The single show is wrapped in Collections.singletonList, a fixed one-element list that
	 * listeners cannot modify. The list overload keeps the caller's list as given.
	 */
	public static FavoriteShowAutodownloadChangeEvent enabled(Show show, boolean downloadHistory) {
		return new FavoriteShowAutodownloadChangeEvent(Collections.singletonList(show), State.ENABLED, downloadHistory);
	}

	public static FavoriteShowAutodownloadChangeEvent disabled(List<Show> shows) {
		return new FavoriteShowAutodownloadChangeEvent(shows, State.DISABLED, false);
	}

}
