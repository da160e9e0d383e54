/*
 * Event describing whether a cast session is active, which episodes are loaded and which one is
 * current.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;

import java.util.Collections;
import java.util.List;

public class CastSessionStateChangeEvent
{
    private final boolean _active;
    private final List<Episode> _episodes;

    private final Episode _current;

    public CastSessionStateChangeEvent(boolean active, List<Episode> currentlyLoadedEpisodes, Episode current) {
        _active = active;
        // A null list is replaced by an empty immutable list, so getLoadedEpisodes never returns
        // null.
        _episodes = currentlyLoadedEpisodes != null ? currentlyLoadedEpisodes : Collections.<Episode> emptyList();
        _current = current;
    }

    public boolean isActive()
    {
        return _active;
    }

    public List<Episode> getLoadedEpisodes() {
        return _episodes;
    }

    public Episode getCurrentEpisode() {
        return _current;
    }

    public String toString()
    {
        // Only the active flag is printed; the episodes are left out.
        return "{ CastSessionStateChangeEvent " + "active: " + _active + " }";
    }

    /**
     * Argument order differs from the constructor: the current episode comes first here.
     */
    public static CastSessionStateChangeEvent activate(Episode current, List<Episode> episodes) {
        return new CastSessionStateChangeEvent(true, episodes, current);
    }

    public static CastSessionStateChangeEvent deactivate() {
        // An inactive session carries no episodes and a null current episode.
        return new CastSessionStateChangeEvent(false, Collections.emptyList(), null);
    }
}
