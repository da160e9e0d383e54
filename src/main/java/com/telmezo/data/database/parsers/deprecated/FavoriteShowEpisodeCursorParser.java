/*
 * Reads an Episode that is stored as JSON text, not as a serialized blob, from the current cursor
 * row. It decodes the text with EpisodeJsonParser.DECODER, rejects the episode when its id differs
 * from the episode_id column, and attaches the row's autodownload_at value.
 */
package com.telmezo.data.database.parsers.deprecated;

import android.database.Cursor;

import com.telmezo.data.database.parsers.CursorParser;
import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.EpisodeJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@Deprecated
public class FavoriteShowEpisodeCursorParser {

    public static final CursorParser<Episode> PARSER = new CursorParser<Episode>() {
        @Override
        public Episode parse(Cursor cursor) throws Exception {

            try {
                int episodeId = cursor.getInt(cursor.getColumnIndex("episode_id"));
                Episode episode = EpisodeJsonParser.DECODER.decode(new JSONObject(cursor.getString(cursor.getColumnIndex("episode"))));

                // Make sure the episode id is the same of the episode instance
                if (episodeId != episode.getEpisodeId()) {
                    throw new IllegalStateException("Database corrupted. Mismatch between episode_id and episode");
                }

                // The value is passed through unparsed as the autodownload timestamp string.
                episode.setAutoDownloadedAt(cursor.getString(cursor.getColumnIndex("autodownload_at")));

                return episode;
            } catch (JSONException e) {
                throw new JSONException("Unable to deserialize favorite show episode from cursor: " + e.getMessage());
            }
        }
    };
}
