/*
 * Reads rows of the old offline episodes table: the episode is rebuilt by deserializing the blob
 * in its episode column, and the row's creation time becomes the episode's offline time.
 */
package com.telmezo.data.database.parsers.deprecated;

import android.database.Cursor;

import com.telmezo.data.database.parsers.CursorParser;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.SerializationUtil;

/**
 * Reads a row of the old offline_episodes table (serialized episode) as a downloaded episode.
 */
@Deprecated
public class OfflineEpisodeCursorParser {

    public static final CursorParser<Episode> PARSER = new CursorParser<Episode>() {
        @Override
        public Episode parse(Cursor cursor) throws Exception {
            // The cast throws ClassCastException if the blob holds another type.
            Episode episode = (Episode) SerializationUtil.deserializeFromBytes(cursor.getBlob(cursor.getColumnIndexOrThrow("episode")));
            episode.setOfflineAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
            return episode;
        }
    };
}
