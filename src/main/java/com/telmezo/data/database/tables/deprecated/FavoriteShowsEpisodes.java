/*
 * Reads and deletes rows of the legacy favorite_shows_episodes table for one user and show;
 * create() and upgrade() leave the schema as it is. Both data methods return at once, doing
 * nothing, when exists() is false.
 */
package com.telmezo.data.database.tables.deprecated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.database.parsers.deprecated.FavoriteShowEpisodeCursorParser;
import com.telmezo.data.database.tables.DatabaseTable;
import com.telmezo.data.models.Episode;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class FavoriteShowsEpisodes extends DatabaseTable {
    private static final Logger LOGGER = LoggerFactory.getLogger(FavoriteShowsEpisodes.class);

    public FavoriteShowsEpisodes(SQLiteDatabase db) {
        super(db, "favorite_shows_episodes");
    }

    @Override
    public void create() {
        // No create since is no more used
    }

    /**
     * Returning false for every version means no upgrade step touches this table.
     */
    @Override
    public boolean upgrade(int oldVersion, int newVersion) {
        // No upgrade since is no more used
        return false;
    }

    /**
     * Returns only rows whose autodownload_at is set, newest first with ties by descending
     * episode_id. Rows that fail to parse are logged and skipped; unlike the other legacy readers
     * there is no outer catch, so a failing query reaches the caller after the cursor is closed.
     */
    public List<Episode> getEpisodes(int loggedInUserId, int showId) {
        Cursor cursor = null;
        List<Episode> episodes = new ArrayList<>();

        if(! exists()) {
            return episodes;
        }

        try {
            cursor = _db.rawQuery(
                    "SELECT * FROM favorite_shows_episodes " +
                            "WHERE user_id = ? AND show_id = ? AND autodownload_at IS NOT NULL " +
                            "ORDER BY created_at DESC, episode_id DESC",
                    new String[]{
                            loggedInUserId + "",
                            showId + ""
                    }
            );
            while (cursor.moveToNext()) {
                try {
                    episodes.add(FavoriteShowEpisodeCursorParser.PARSER.parse(cursor));
                }
                catch (Exception ex) {
                    LOGGER.error("Error while favorite shows episodes, message: " + ex.getMessage());
                }
            }

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return episodes;
    }

    // Delete all episodes of the show for the given user
    public void truncate(int loggedInUserId, int showId) {
        SQLiteStatement statement = null;

        if(! exists()) {
            return;
        }

        try {
            statement = _db.compileStatement(
                    "DELETE FROM favorite_shows_episodes WHERE user_id = ? AND show_id = ?"
            );

            statement.clearBindings();
            statement.bindLong(1, loggedInUserId);
            statement.bindLong(2, showId);

            // The number of deleted rows is discarded, and exceptions are logged rather than
            // thrown, so callers get no signal of the outcome.
            statement.executeUpdateDelete();
        }
        catch(Exception ex) {
            LOGGER.error("Error while cleaning up favorite shows episodes, message: " + ex.getMessage());
        }
        finally {
            if(statement != null) {
                statement.close();
            }
        }
    }

}
