/*
 * Holds the legacy played_episodes table, keyed by user and episode so each user has at most one
 * row per episode, and reads one user's episodes from it. Unlike the other legacy tables, create()
 * builds the table, so upgrade can recreate it empty. getEpisodes uses the same guards as the
 * other legacy readers: an empty list when exists() is false, unparsable or null rows skipped, and
 * any Throwable logged with the rows read so far returned.
 */
package com.telmezo.data.database.tables.deprecated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmezo.data.database.parsers.deprecated.PlayedEpisodeCursorParser;
import com.telmezo.data.database.tables.DatabaseTable;
import com.telmezo.data.models.Episode;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class PlayedEpisodes extends DatabaseTable {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlayedEpisodes.class);

    public PlayedEpisodes(SQLiteDatabase db) {
        super(db, "played_episodes");
    }

    @Override
    public void create() {
        _db.execSQL(
                "CREATE TABLE played_episodes (" +
                        "user_id INTEGER NOT NULL, " +
                        "episode_id INTEGER NOT NULL, " +
                        "created_at TEXT NOT NULL, " +
                        "episode BLOB NOT NULL, " +
                        "preview_image_url TEXT, " +
                        "last_position INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY (user_id, episode_id)" +
                        ")"
        );
    }

    @Override
    public boolean upgrade(int oldVersion, int newVersion) {
        // Below version 15 the table is recreated empty and the method returns at once; the new
        // table already has last_position, and reaching the ALTER below would fail on a duplicate
        // column. Only version 15 takes the ALTER path, where existing rows get last_position 0.
        if(oldVersion < 15) {
            _db.execSQL("DROP TABLE IF EXISTS played_episodes");
            create();
            return true;
        }
        if(oldVersion < 16) {
            _db.execSQL("ALTER TABLE played_episodes ADD COLUMN last_position INTEGER NOT NULL DEFAULT 0");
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
            cursor = _db.rawQuery("SELECT * FROM played_episodes WHERE user_id = ?", new String[]{ loggedInUserId + "" });
            while (cursor.moveToNext()) {
                try {
                    Episode episode = PlayedEpisodeCursorParser.PARSER.parse(cursor);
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
            LOGGER.error("Unable to read liked episodes from the old table, message: " + ex.getMessage());

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return episodes;
    }

}
