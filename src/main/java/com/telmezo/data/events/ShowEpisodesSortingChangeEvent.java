/*
 * Event signalling that the episode sort order of a show changed. The constructor is private, so
 * updated is the only way to build one.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.Show;
import com.telmezo.data.util.ObjectUtil;

public class ShowEpisodesSortingChangeEvent {
    private final Show _show;
    
    private ShowEpisodesSortingChangeEvent (Show show) {
        _show = show;
    }
    
    public Show getShow () {
        return _show;
    }
    
    @Override
    public boolean equals (Object other) {
        if (!(other instanceof ShowEpisodesSortingChangeEvent)) {
            return false;
        }
        
        return equals((ShowEpisodesSortingChangeEvent) other);
    }
    
    /**
     * A null argument gives false; otherwise two events are equal when ObjectUtil.safeEquals finds
     * their shows equal.
     */
    public boolean equals (ShowEpisodesSortingChangeEvent other) {
        if (other == null) {
            return false;
        }
        
        return ObjectUtil.safeEquals(_show, other._show);
    }
    
    public static ShowEpisodesSortingChangeEvent updated (Show show) {
        return new ShowEpisodesSortingChangeEvent(show);
    }
}
