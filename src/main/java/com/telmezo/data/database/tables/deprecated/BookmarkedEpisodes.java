/*
 * Reads one user's episodes from the legacy bookmarked_episodes table; nothing here creates the
 * table, and upgrade drops it from databases older than version 11. getEpisodes returns an empty
 * list when exists() is false, skips rows that fail to parse or parse to null, and on any
 * Throwable during the query logs it and returns the episodes collected so far.
 */
package com.telmezo.data.database.tables.deprecated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmezo.data.database.parsers.deprecated.BookmarkedEpisodeCursorParser;
import com.telmezo.data.database.tables.DatabaseTable;
import com.telmezo.data.models.Episode;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class BookmarkedEpisodes extends DatabaseTable {
    private static final Logger LOGGER = LoggerFactory.getLogger(BookmarkedEpisodes.class);

    public BookmarkedEpisodes(SQLiteDatabase db) {
        super(db, "bookmarked_episodes");
    }

    @Override
    public void create() {
        // No create, we just handle the upgrade
    }

    @Override
    public boolean upgrade(int oldVersion, int newVersion) {
        // The drop is not followed by a new table, since create() does nothing; true is returned,
        // and later versions are left as they are.
        if(oldVersion < 11) {
            _db.execSQL("DROP TABLE IF EXISTS bookmarked_episodes");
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
            cursor = _db.rawQuery("SELECT * FROM bookmarked_episodes WHERE user_id = ?", new String[]{ loggedInUserId + "" });
            while (cursor.moveToNext()) {
                try {
                    Episode episode = BookmarkedEpisodeCursorParser.PARSER.parse(cursor);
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
            // Catching Throwable, not just Exception, means even errors end in a partial or empty
            // list rather than reaching the caller.
            LOGGER.error("Unable to read liked episodes from the old table, message: " + ex.getMessage());

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return episodes;
    }

}
