/*
 * Turns one channel episode entry into a ChannelEpisode, decoding its nested episode with the
 * shared episode decoder.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.models.ChannelEpisode;
import com.telmezo.data.models.Episode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of an item of "channel_episodes": {episode: {...}, breaking_news, sort}.
 */
public abstract class ChannelEpisodeJsonParser
{
    public final static ApiResponseJsonParser<ChannelEpisode> PARSER = new ApiResponseJsonParser<ChannelEpisode>() {
        public ChannelEpisode parse(JSONObject json) throws JSONException
        {
            // A missing "episode" object throws JSONException.
            Episode episode = EpisodeJsonParser.DECODER.decode(json.getJSONObject("episode"));
            // Absent values default to not breaking and to a sort of 0.
            return new ChannelEpisode(episode, json.optBoolean("breaking_news", false), json.optInt("sort", 0));
        }
    };
}
