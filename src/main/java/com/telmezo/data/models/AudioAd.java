/*
 * Holds an ad id and a map from each ad event to its ordered tracking calls. The map is filled
 * through setEventTrackings and read one event at a time.
 */
package com.telmezo.data.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An audio ad, with the tracking calls of each of its events.
 */
public class AudioAd {
    public enum Event { IMPRESSION, START, COMPLETE }

    private final int _adId;
    private final Map<Event, List<AudioAdEventTracking>> _eventTrackings = new HashMap<>();

    public AudioAd(int adId) {
        _adId = adId;
    }

    public int getAdId() {
        return _adId;
    }

    /**
     * The tracking calls of an event; an empty list when it has none.
     */
    public List<AudioAdEventTracking> getEventTrackings(Event event) {
        List<AudioAdEventTracking> trackings = _eventTrackings.get(event);
        // The empty list is created on each call and never stored, so adding to it leaves the ad
        // unchanged.
        return trackings != null ? trackings : new ArrayList<AudioAdEventTracking>();
    }

    public AudioAd setEventTrackings(Map<Event, List<AudioAdEventTracking>> trackings) {
        // Merges into the map: an event in the given map replaces its old list, and other events
        // keep theirs.
        _eventTrackings.putAll(trackings);
        return this;
    }
}
