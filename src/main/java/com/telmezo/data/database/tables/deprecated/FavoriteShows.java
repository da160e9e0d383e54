/*
 * Reads one user's shows from the legacy favorite_shows table, ordered by show_id, with the same
 * guards as the other legacy readers: an empty list when exists() is false, parse failures and
 * null results skipped, and any Throwable logged with the shows read so far returned. create()
 * does nothing, so upgrade never builds the table; it either drops it or adds columns.
 */
package com.telmezo.data.database.tables.deprecated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmezo.data.database.parsers.FavoriteShowCursorParser;
import com.telmezo.data.database.tables.DatabaseTable;
import com.telmezo.data.models.Show;
import com.telmezo.data.util.FormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class FavoriteShows extends DatabaseTable {
    private static final Logger LOGGER = LoggerFactory.getLogger(FavoriteShows.class);

    public FavoriteShows(SQLiteDatabase db) {
        super(db, "favorite_shows");
    }

    @Override
    public void create() {
        // No create, we just handle the upgrade
    }

    @Override
    public boolean upgrade(int oldVersion, int newVersion) {
        // Below version 7 the table is dropped and true returned; otherwise each later version
        // adds the columns it lacks in order, so oldVersion 16 adds all three columns, 20 adds two
        // and 24 adds only notifications_enabled.
        if(oldVersion < 7) {
            _db.execSQL("DROP TABLE IF EXISTS favorite_shows");
            create();
            return true;
        }
        if(oldVersion < 17) {
            // The default is the current UTC time formatted when the upgrade runs, so every
            // existing row gets that same last_seen_at.
            _db.execSQL("ALTER TABLE favorite_shows ADD COLUMN last_seen_at TEXT NOT NULL DEFAULT \"" + FormatUtil.formatISODateTimeUTC(new Date()) + "\"");
        }
        if(oldVersion < 22) {
            _db.execSQL("ALTER TABLE favorite_shows ADD COLUMN autodownload_enabled BOOLEAN NOT NULL DEFAULT 0");
        }
        if(oldVersion < 25) {
            _db.execSQL("ALTER TABLE favorite_shows ADD COLUMN notifications_enabled BOOLEAN NOT NULL DEFAULT 1");
        }

        return false;
    }

    public List<Show> getShows(int loggedInUserId) {
        Cursor cursor = null;
        List<Show> shows = new ArrayList<>();

        if(! exists()) {
            return shows;
        }

        try {
            cursor = _db.rawQuery("SELECT * FROM favorite_shows WHERE user_id = ? ORDER BY show_id", new String[]{ loggedInUserId + "" });
            while (cursor.moveToNext()) {
                try {
                    Show show = FavoriteShowCursorParser.PARSER.parse(cursor);
                    if(show != null) {
                        shows.add(show);
                    }
                }
                catch (Exception ex) {
                    LOGGER.warn("Unable to decode favorite show from the old table, message: " + ex.getMessage());
                }
            }
        }
        catch (Throwable ex) {
            LOGGER.error("Unable to read favorite shows from the old table, message: " + ex.getMessage());

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return shows;
    }

}
