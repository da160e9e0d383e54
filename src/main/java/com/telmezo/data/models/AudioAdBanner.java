/*
 * Holds the URL a banner opens and the tracking calls for each banner event. The map is filled by
 * setEventTrackings and read one event at a time.
 */
package com.telmezo.data.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banner shown with an audio ad: the URL it opens and the tracking calls of its events.
 */
public class AudioAdBanner {
    /**
     * Only one banner size is defined.
     */
    public enum Size { MEDIUM_RECT }

    public enum Event { IMPRESSION, OPEN }

    private final String _openUrl;
    private final Map<Event, List<AudioAdEventTracking>> _eventTrackings = new HashMap<>();

    public AudioAdBanner(String openUrl) {
        _openUrl = openUrl;
    }

    public String getOpenUrl() {
        return _openUrl;
    }

    public List<AudioAdEventTracking> getEventTrackings(Event event) {
        List<AudioAdEventTracking> trackings = _eventTrackings.get(event);
        // An event with no list yields a new empty list that is not kept in the map.
        return trackings != null ? trackings : new ArrayList<AudioAdEventTracking>();
    }

    public AudioAdBanner setEventTrackings(Map<Event, List<AudioAdEventTracking>> trackings) {
        // putAll merges the given map in: a given event's list replaces the old one, and other
        // events stay.
        _eventTrackings.putAll(trackings);
        return this;
    }
}
