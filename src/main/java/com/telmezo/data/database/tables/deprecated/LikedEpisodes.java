/*
 * Reads one user's episodes from the legacy liked_episodes table; create() does nothing, and
 * upgrade drops the table from databases older than version 12, returning true, without making a
 * new one. getEpisodes returns an empty list when exists() is false, skips rows that fail to parse
 * or parse to null, and on any Throwable during the query logs it and returns what was read so
 * far.
 */
package com.telmezo.data.database.tables.deprecated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmezo.data.database.parsers.deprecated.LikedEpisodeCursorParser;
import com.telmezo.data.database.tables.DatabaseTable;
import com.telmezo.data.models.Episode;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class LikedEpisodes extends DatabaseTable {
    private static final Logger LOGGER = LoggerFactory.getLogger(LikedEpisodes.class);

    public LikedEpisodes(SQLiteDatabase db) {
        super(db, "liked_episodes");
    }

    @Override
    public void create() {
        // No create, we just handle the upgrade
    }

    @Override
    public boolean upgrade(int oldVersion, int newVersion) {
        if(oldVersion < 12) {
            _db.execSQL("DROP TABLE IF EXISTS liked_episodes");
            create();
            return true;
        }

        return false;
    }

    public List<Episode> getEpisodes(int loggedInUserId) {
        Cursor cursor = null;
        List<Episode> episodes = new ArrayList<>();

        if(! exists()) {
            return episodes;
        }

        try {
            cursor = _db.rawQuery("SELECT * FROM liked_episodes WHERE user_id = ?", new String[]{ loggedInUserId + "" });
            while (cursor.moveToNext()) {
                try {
                    Episode episode = LikedEpisodeCursorParser.PARSER.parse(cursor);
                    if(episode != null) {
                        episodes.add(episode);
                    }
                }
                catch (Exception ex) {
                    LOGGER.warn("Unable to decode liked episode from the old table, message: " + ex.getMessage());
                }
            }
        }
        catch (Throwable ex) {
            // Catching Throwable turns even errors into a partial or empty list for the caller.
            LOGGER.error("Unable to read liked episodes from the old table, message: " + ex.getMessage());

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return episodes;
    }

}
