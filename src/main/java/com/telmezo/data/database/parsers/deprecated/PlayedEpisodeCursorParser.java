/*
 * Reads rows of the old played episodes table, deserializing the episode blob and taking the row's
 * creation time as the play time.
 */
package com.telmezo.data.database.parsers.deprecated;

import android.database.Cursor;

import com.telmezo.data.database.parsers.CursorParser;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.SerializationUtil;

/**
 * Reads a row of the old played_episodes table (serialized episode, play time, last position).
 */
@Deprecated
public class PlayedEpisodeCursorParser {

    public static final CursorParser<Episode> PARSER = new CursorParser<Episode>() {
        @Override
        public Episode parse(Cursor cursor) throws Exception {
            Episode episode = (Episode) SerializationUtil.deserializeFromBytes(cursor.getBlob(cursor.getColumnIndexOrThrow("episode")));
            episode.setPlayedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
            // last_position is optional. When it is selected, it is read with getLong, which gives
            // 0 for NULL with SQLite cursors, so the progress is then zero, not null as in the
            // current episode reader.
            int position = cursor.getColumnIndex("last_position");
            if (position >= 0) {
                episode.setProgress(cursor.getLong(position));
            }
            return episode;
        }
    };
}
