/*
 * Holds the tracking calls of an ad's audio for each AudioAd.Event, using the same keys and lookup
 * as AudioAd's own tracking map.
 */
package com.telmezo.data.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The audio of an audio ad, with the tracking calls of each of its playback events.
 */
public class AudioAdAudio {
    private final Map<AudioAd.Event, List<AudioAdEventTracking>> _eventTrackings = new HashMap<>();

    public List<AudioAdEventTracking> getEventTrackings(AudioAd.Event event) {
        List<AudioAdEventTracking> trackings = _eventTrackings.get(event);
        // A missing event yields a fresh list that is not stored.
        return trackings != null ? trackings : new ArrayList<AudioAdEventTracking>();
    }

    public AudioAdAudio setEventTrackings(Map<AudioAd.Event, List<AudioAdEventTracking>> trackings) {
        // An event in the given map replaces its old list, and the others are kept.
        _eventTrackings.putAll(trackings);
        return this;
    }
}
