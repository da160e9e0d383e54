/*
 * Builds an AudioAd from JSON by grouping its tracking entries by event, in the order they appear,
 * and then attaching that map to a new ad.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdEventTracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of an audio ad: {ad_id, trackings: [{event, method, url}]}. Events the app doesn't know
 * are skipped.
 */
public abstract class AudioAdJsonParser
{
    public final static ApiResponseJsonParser<AudioAd> PARSER = new ApiResponseJsonParser<AudioAd>() {
        public AudioAd parse(JSONObject json) throws JSONException
        {
            Map<AudioAd.Event, List<AudioAdEventTracking>> trackings = new HashMap<>();
            // A missing or non-array "trackings" gives an ad with no tracking calls.
            JSONArray array = json.optJSONArray("trackings");

            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject tracking = array.getJSONObject(i);
                AudioAd.Event event;

                try {
                    // Locale.US keeps the upper-casing the same on any device locale. A missing
                    // "event" key throws JSONException and fails the whole ad.
                    event = AudioAd.Event.valueOf(tracking.getString("event").toUpperCase(Locale.US));
                } catch (IllegalArgumentException e) {
                    // An unknown name such as "midpoint" makes valueOf throw
                    // IllegalArgumentException, and that entry is dropped.
                    continue;
                }

                if (!trackings.containsKey(event)) {
                    trackings.put(event, new ArrayList<AudioAdEventTracking>());
                }
                // A missing or null method is stored as null, while "url" is required.
                trackings.get(event).add(new AudioAdEventTracking(tracking.isNull("method") ? null : tracking.optString("method", null), tracking.getString("url")));
            }

            // ad_id is required; without it the whole parse fails.
            return new AudioAd(json.getInt("ad_id")).setEventTrackings(trackings);
        }
    };
}
