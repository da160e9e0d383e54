/*
 * Turns one chapter object into an EpisodeChapter through chained setters. The parser is declared
 * with raw types, so callers get an Object back.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.models.EpisodeChapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for one chapter of the "episode_chapters" response (times in milliseconds).
 */
public class EpisodeChapterJsonParser {
    public final static ApiResponseJsonParser PARSER = new ApiResponseJsonParser() {
        @Override
        public Object parse(JSONObject json) throws JSONException {
            // chapter_id is required. Missing start or end times become 0, and missing or null
            // image and external URLs become null.
            return new EpisodeChapter(json.getInt("chapter_id"))
                .setTitle(json.optString("title", null))
                .setStartsAt(json.optLong("starts_at"))
                .setEndsAt(json.optLong("ends_at"))
                .setImageOriginalUrl(json.isNull("image_original_url") ? null : json.optString("image_original_url", null))
                .setExternalUrl(json.isNull("external_url") ? null : json.optString("external_url", null));
        }
    };
}
