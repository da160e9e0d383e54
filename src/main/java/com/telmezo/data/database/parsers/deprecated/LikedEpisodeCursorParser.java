/*
 * Restores a liked Episode from the current cursor row. The episode blob is deserialized, its id
 * is checked against the episode_id column, and the row's created_at string becomes the episode's
 * liked time. It differs from the bookmarked parser only in which setter receives created_at and
 * in its error text.
 */
package com.telmezo.data.database.parsers.deprecated;

import android.database.Cursor;

import com.telmezo.data.database.parsers.CursorParser;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.SerializationUtil;

import java.io.IOException;

@Deprecated
@SuppressWarnings("deprecation")
public class LikedEpisodeCursorParser {

    public static final CursorParser<Episode> PARSER = new CursorParser<Episode>() {
        @Override
        public Episode parse(Cursor cursor) throws Exception {
            try {
                int episodeId = cursor.getInt(cursor.getColumnIndex("episode_id"));
                // If the blob decodes to an object that is not an Episode, the cast throws
                // ClassCastException, which this method does not catch.
                Episode episode = (Episode) SerializationUtil.deserializeFromBytes(cursor.getBlob(cursor.getColumnIndex("episode")));

                // Make sure the episode id is the same of the episode instance
                if (episodeId != episode.getEpisodeId()) {
                    throw new IllegalStateException("Database corrupted. Mismatch between episode_id and episode");
                }

                episode.setLikedAt(cursor.getString(cursor.getColumnIndex("created_at")));

                return episode;
            } catch (IOException e) {
                throw new IOException("Unable to deserializeFromBytes liked episode from cursor: " + e.getMessage());
            }
        }
    };
}
