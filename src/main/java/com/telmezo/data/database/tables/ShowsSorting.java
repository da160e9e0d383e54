/*
 * Keeps each user's chosen episode sort order per show in the shows_sorting table, keyed by user
 * and show. Rows are added without overwriting, removed per show, or moved wholesale from one user
 * to another, and upgrade rebuilds the table for old schemas.
 */
package com.telmezo.data.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class ShowsSorting extends DatabaseTable {

    public ShowsSorting(SQLiteDatabase db) {
        super(db, "shows_sorting");
    }

    public void create() {
        _db.execSQL("CREATE TABLE shows_sorting (user_id INTEGER NOT NULL, show_id INTEGER NOT NULL, episodes_sorting TEXT NOT NULL, PRIMARY KEY (user_id, show_id))");
    }

    /**
     * Versions below 30 drop and recreate the table empty, discarding stored sort choices, and
     * true reports that it was rebuilt.
     */
    public boolean upgrade(int oldVersion, int newVersion) {
        // Recreate the table from scratch
        if (oldVersion < 30) {
            _db.execSQL("DROP TABLE IF EXISTS shows_sorting");
            this.create();
            return true;
        }

        return false;
    }

    /**
     * A null sort value returns false before any SQL runs, because the column is NOT NULL. An
     * existing row for the same user and show is kept, and the method returns false.
     */
    public boolean insert(int userId, int showId, String episodesSorting) {
        if (episodesSorting == null)
            return false;

        SQLiteStatement stm = null;

        try {
            stm = _db.compileStatement("INSERT OR IGNORE INTO shows_sorting (user_id, show_id, episodes_sorting) VALUES (?, ?, ?)");
            stm.clearBindings();
            stm.bindLong(1, userId);
            stm.bindLong(2, showId);
            stm.bindString(3, episodesSorting);

            return (stm.executeInsert() > 0);
        } finally {
            if (stm != null) {
                stm.close();
            }
        }
    }

    public boolean delete(int userId, int showId) {
        SQLiteStatement stm = null;

        try {
            stm = _db.compileStatement("DELETE FROM shows_sorting WHERE user_id = ? AND show_id = ?");
            stm.clearBindings();
            stm.bindLong(1, userId);
            stm.bindLong(2, showId);

            return (stm.executeUpdateDelete() > 0);
        } finally {
            if (stm != null) {
                stm.close();
            }
        }
    }

    /**
     * Transfers all of userIdFrom's rows to userIdTo, and userIdTo's own rows win on conflict.
     * Example: from has shows 5 and 7 and to has 7, so show 5 moves, the from-row for 7 is skipped
     * by OR IGNORE and then deleted, and true is returned because one row moved. Afterwards
     * userIdFrom has no rows in either case.
     */
    public boolean updateOwnership(int userIdFrom, int userIdTo) {
        SQLiteStatement stm = null;
        boolean updated;

        try {
            stm = _db.compileStatement("UPDATE OR IGNORE shows_sorting SET user_id = ? WHERE user_id = ?");
            stm.clearBindings();
            stm.bindLong(1, userIdTo);
            stm.bindLong(2, userIdFrom);

            updated = (stm.executeUpdateDelete() > 0);
        } finally {
            if (stm != null) {
                stm.close();
            }
        }

        // Remove the rows left behind because they conflicted with the new owner's ones
        stm = null;

        try {
            stm = _db.compileStatement("DELETE FROM shows_sorting WHERE user_id = ?");
            stm.clearBindings();
            stm.bindLong(1, userIdFrom);
            stm.executeUpdateDelete();
        } finally {
            if (stm != null) {
                stm.close();
            }
        }

        return updated;
    }
}
