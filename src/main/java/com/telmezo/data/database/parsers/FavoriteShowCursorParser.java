/*
 * Turns one row of the favorite shows table into a Show. It deserializes the stored show blob,
 * checks it against the show_id column, then copies the favorite metadata columns onto the object.
 * The shared PARSER constant holds no state and reads only the cursor's current row, so the caller
 * must position the cursor first.
 */
package com.telmezo.data.database.parsers;

import android.database.Cursor;

import com.telmezo.data.models.Show;
import com.telmezo.data.util.SerializationUtil;

import java.io.IOException;

public class FavoriteShowCursorParser {

    public static final CursorParser<Show> PARSER = new CursorParser<Show>() {
        @Override
        public Show parse(Cursor cursor) throws Exception {
            try {
                int showId = cursor.getInt(cursor.getColumnIndex("show_id"));
                Show show = (Show) SerializationUtil.deserializeFromBytes(cursor.getBlob(cursor.getColumnIndex("show")));

                // Make sure the show id is the same of the show instance
                if (showId != show.getShowId()) {
                    throw new IllegalStateException("Database corrupted. Mismatch between show_id and show");
                }

                show.setFavoritedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                show.setFavoritedLastSeenAt(cursor.getString(cursor.getColumnIndex("last_seen_at")));
                // Any positive stored integer counts as enabled: 1 gives true, while 0 or a
                // negative value gives false.
                show.setFavoritedAutodownloadEnabled(cursor.getInt(cursor.getColumnIndex("autodownload_enabled")) > 0);
                show.setFavoritedNotificationsEnabled(cursor.getInt(cursor.getColumnIndex("notifications_enabled")) > 0);

                return show;
            } catch (IOException e) {
                throw new IOException("Unable to deserializeFromBytes favorite show from cursor: " + e.getMessage());
            }
        }
    };
}
