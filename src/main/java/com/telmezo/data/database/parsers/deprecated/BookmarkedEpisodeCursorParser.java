/*
 * Builds a bookmarked Episode from the current cursor row. It deserializes the episode blob,
 * confirms the episode's id equals the episode_id column, and stamps the row's created_at value as
 * the bookmark time. The class is marked deprecated.
 */
package com.telmezo.data.database.parsers.deprecated;

import android.database.Cursor;

import com.telmezo.data.database.parsers.CursorParser;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.SerializationUtil;

import java.io.IOException;

@Deprecated
@SuppressWarnings("deprecation")
public class BookmarkedEpisodeCursorParser {

    public static final CursorParser<Episode> PARSER = new CursorParser<Episode>() {
        @Override
        public Episode parse(Cursor cursor) throws Exception {
            try {
                int episodeId = cursor.getInt(cursor.getColumnIndex("episode_id"));
                Episode episode = (Episode) SerializationUtil.deserializeFromBytes(cursor.getBlob(cursor.getColumnIndex("episode")));

                // Make sure the episode id is the same of the episode instance
                if (episodeId != episode.getEpisodeId()) {
                    throw new IllegalStateException("Database corrupted. Mismatch between episode_id and episode");
                }

                // created_at is copied as the raw string the column holds; no date parsing happens
                // here.
                episode.setBookmarkedAt(cursor.getString(cursor.getColumnIndex("created_at")));

                return episode;
            } catch (IOException e) {
                throw new IOException("Unable to deserializeFromBytes bookmarked episode from cursor: " + e.getMessage());
            }
        }
    };
}
