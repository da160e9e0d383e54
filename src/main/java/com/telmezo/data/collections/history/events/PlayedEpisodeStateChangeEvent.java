/*
 * Carries a list of played episodes together with whether they were added, updated or removed. The
 * static factories build it either from one episode, wrapped in a singleton list, or from a list
 * passed through as given. Equality compares the episode lists and the state.
 */
package com.telmezo.data.collections.history.events;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;

import java.util.Collections;
import java.util.List;

public class PlayedEpisodeStateChangeEvent {
    
    /**
     * Tells receivers which kind of change the carried episodes went through.
     */
    public enum State {
        ADDED,
        UPDATED,
        REMOVED
    }
    
    private final List<Episode> _episodes;
    private final State _state;
    
    
    /**
     * The list is stored as given and neither argument is checked for null.
     */
    public PlayedEpisodeStateChangeEvent(List<Episode> episodes, State state) {
        _episodes   = episodes;
        _state      = state;
    }
    
    
    public List<Episode> getEpisodes() {
        return _episodes;
    }
    
    
    public State getState() {
        return _state;
    }
    
    
    @Override
    public boolean equals(Object o) {
        // A null argument fails the instanceof test, so equals(null) returns false here.
        if(!( o instanceof PlayedEpisodeStateChangeEvent)) {
            return false;
        }
        
        // Casting makes the call resolve to the typed overload below rather than back to this
        // method.
        return this.equals((PlayedEpisodeStateChangeEvent) o);
    }
    
    
    public boolean equals(PlayedEpisodeStateChangeEvent o) {
        if(o == null) {
            return false;
        }
        
        // The states can be compared with == because enum constants are singletons.
        return ObjectUtil.safeEquals(_episodes, o._episodes) &&
               getState() == o.getState();
    }


    /**
     * Collections.singletonList gives an immutable one-element list, so receivers cannot add to
     * it.
     */
    public static PlayedEpisodeStateChangeEvent added(Episode playedEpisode) {
        return new PlayedEpisodeStateChangeEvent(Collections.singletonList(playedEpisode), State.ADDED);
    }
    
    
    public static PlayedEpisodeStateChangeEvent added(List<Episode> playedEpisode) {
        return new PlayedEpisodeStateChangeEvent(playedEpisode, State.ADDED);
    }
    
    
    public static PlayedEpisodeStateChangeEvent updated(Episode playedEpisode) {
        return new PlayedEpisodeStateChangeEvent(Collections.singletonList(playedEpisode), State.UPDATED);
    }
    
    
    public static PlayedEpisodeStateChangeEvent updated(List<Episode> playedEpisode) {
        return new PlayedEpisodeStateChangeEvent(playedEpisode, State.UPDATED);
    }


    /**
     * Unlike the other states, removal is only offered in list form.
     */
    public static PlayedEpisodeStateChangeEvent removed(List<Episode> removedPlayedEpisodes) {
        return new PlayedEpisodeStateChangeEvent(removedPlayedEpisodes, State.REMOVED);
    }

}
