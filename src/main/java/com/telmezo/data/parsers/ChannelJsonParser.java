/*
 * Converts channels to and from JSON. The featured shows go through ShowJsonParser in both
 * directions, so a round trip keeps them in order.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.Channel;
import com.telmezo.data.models.Show;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codecs for Channel: {channel_id, name, country, featured_shows: [show]}.
 */
public abstract class ChannelJsonParser
{
    public final static JsonDecoder<Channel> DECODER = new JsonDecoder<Channel>() {
        public Channel decode(JSONObject json) throws JSONException
        {
            // A null object decodes to null instead of throwing.
            if (json == null) {
                return null;
            }

            List<Show> shows = new ArrayList<>();
            // Missing featured shows give an empty list.
            JSONArray array = json.optJSONArray("featured_shows");

            for (int i = 0; array != null && i < array.length(); i++) {
                shows.add(ShowJsonParser.DECODER.decode(array.getJSONObject(i)));
            }

            // channel_id is required, and a missing or null name or country becomes null.
            return new Channel(json.getInt("channel_id"))
                .setName(json.isNull("name") ? null : json.optString("name", null))
                .setCountry(json.isNull("country") ? null : json.optString("country", null))
                .setFeaturedShows(shows);
        }
    };

    public final static JsonEncoder<Channel> ENCODER = new JsonEncoder<Channel>() {
        public JSONObject encode(Channel channel) throws JSONException
        {
            // Null encodes to null, mirroring the decoder.
            if (channel == null) {
                return null;
            }

            JSONArray shows = new JSONArray();

            for (Show show : channel.getFeaturedShows()) {
                shows.put(ShowJsonParser.ENCODER.encode(show));
            }

            JSONObject json = new JSONObject();
            json.put("channel_id", channel.getChannelId());
            // org.json's put removes the key for a null value, so a null name or country is left
            // out, and the decoder reads that absence back as null.
            json.put("name", channel.getName());
            json.put("country", channel.getCountry());
            // Always written, even when empty, so the decoder rebuilds the same list.
            json.put("featured_shows", shows);
            return json;
        }
    };
}
