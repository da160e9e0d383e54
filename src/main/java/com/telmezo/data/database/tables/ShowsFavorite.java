/*
 * Stores, per user, which shows are favorited, along with the favorite time, the last-seen and
 * last-episode timestamps, and the auto-download and notification flags, in the shows_favorites
 * SQLite table keyed by user and show. create builds the table and its indexes, and upgrade
 * rebuilds it for old schema versions. Each write compiles a single-use statement and closes it in
 * a finally block. Each write returns whether a row was affected, so callers can tell a missing
 * row from a change. Reads return show ids in favoriting order and a per-user count, and they log
 * errors instead of throwing them.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.models.Show;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShowsFavorite extends DatabaseTable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ShowsFavorite.class);

    public ShowsFavorite(SQLiteDatabase db) {
        super(db, "shows_favorites");
    }

    public void create() {
        _db.execSQL("CREATE TABLE shows_favorites (user_id INTEGER NOT NULL, show_id INTEGER NOT NULL, favorited_at TEXT NOT NULL, last_seen_at TEXT NOT NULL, last_episode_at TEXT, autodownload_enabled BOOLEAN NOT NULL DEFAULT 0, notifications_enabled BOOLEAN NOT NULL DEFAULT 1, PRIMARY KEY (user_id, show_id))");

        // The composite index serves the per-user listing in getShowsId, which filters by user_id
        // and sorts by favorited_at. The second index covers lookups by show_id alone, which the
        // primary key cannot serve because user_id leads it.
        _db.execSQL("CREATE INDEX shows_favorites_user_id_favorited_at_idx ON shows_favorites (user_id, favorited_at ASC)");
        _db.execSQL("CREATE INDEX shows_favorites_show_id_id_idx ON shows_favorites (show_id)");
    }

    /**
     * Schemas older than version 29 are dropped and rebuilt empty, so any stored favorites are
     * lost. True tells the caller the table was rebuilt, and false means nothing changed for this
     * version pair.
     */
    public boolean upgrade(int oldVersion, int newVersion) {
        // Recreate the table from scratch
        if (oldVersion < 29) {
            _db.execSQL("DROP TABLE IF EXISTS shows_favorites");
            this.create();
            return true;
        }

        return false;
    }

    /**
     * Adds a favorite only when favoritedAt is non-empty, and otherwise returns false without
     * touching the database. INSERT OR IGNORE leaves an existing row for the same user and show
     * untouched, and executeInsert then reports -1, so the method returns false rather than
     * overwriting.
     */
    public boolean insert(int userId, Show show) {
        if (StringUtil.isEmpty(show.getFavoritedAt()))
            return false;

        SQLiteStatement stm = null;

        try {
            stm = _db.compileStatement("INSERT OR IGNORE INTO shows_favorites (user_id, show_id, favorited_at, last_seen_at, last_episode_at, autodownload_enabled, notifications_enabled) VALUES (?, ?, ?, ?, ?, ?, ?)");
            stm.clearBindings();
            stm.bindLong(1, userId);
            stm.bindLong(2, show.getShowId());
            stm.bindString(3, show.getFavoritedAt());
            // A missing last-seen time defaults to the current time because the column is NOT
            // NULL, while last_episode_at below may stay NULL.
            if (show.getLastSeenAt() != null) {
                stm.bindString(4, show.getLastSeenAt());
            } else {
                stm.bindString(4, FormatUtil.formatISODateTimeUTC(new Date()));
            }
            if (show.getLastEpisodeAt() != null) {
                stm.bindString(5, show.getLastEpisodeAt());
            } else {
                stm.bindNull(5);
            }
            // The BOOLEAN columns hold integers, so true is bound as 1 and false as 0.
            stm.bindLong(6, show.getAutoDownloadEnabled() ? 1 : 0);
            stm.bindLong(7, show.getNotificationsEnabled() ? 1 : 0);

            return (stm.executeInsert() > 0);
        } finally {
            if (stm != null) {
                stm.close();
            }
        }
    }

    /**
     * Only favorited_at and notifications_enabled are rewritten, and the last-seen, last-episode
     * and auto-download values stay as stored. Returns false when favoritedAt is empty or when no
     * row exists for this user and show.
     */
    public boolean update(int userId, Show show) {
        String updateFavoritedAt = show.getFavoritedAt();
        if (StringUtil.isEmpty(updateFavoritedAt))
            return false;

        SQLiteStatement stm = null;

        try {
            stm = _db.compileStatement("UPDATE shows_favorites SET favorited_at = ?, notifications_enabled = ? WHERE user_id = ? AND show_id = ?");
            stm.clearBindings();
            stm.bindString(1, updateFavoritedAt);
            stm.bindLong(2, show.getNotificationsEnabled() ? 1 : 0);
            stm.bindLong(3, userId);
            stm.bindLong(4, show.getShowId());

            return (stm.executeUpdateDelete() > 0);
        } finally {
            if (stm != null) {
                stm.close();
            }
        }
    }

    public boolean delete(int userId, int showId) {
        SQLiteStatement stm = null;

        try {
            stm = _db.compileStatement("DELETE FROM shows_favorites WHERE user_id = ? AND show_id = ?");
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
     * Removes every favorite of the user and ignores how many rows were deleted, so no result is
     * reported.
     */
    public void truncate(int userId) {
        SQLiteStatement stm = null;

        try {
            stm = _db.compileStatement("DELETE FROM shows_favorites WHERE user_id = ?");
            stm.clearBindings();
            stm.bindLong(1, userId);
            stm.executeUpdateDelete();
        } finally {
            if (stm != null) {
                stm.close();
            }
        }
    }

    /**
     * Moves one favorite from userIdFrom to userIdTo. If userIdTo already has that show, the
     * primary key conflict makes OR IGNORE skip the row, which then stays under userIdFrom, and
     * the method returns false.
     */
    public boolean updateOwnership(int userIdFrom, int userIdTo, int showId) {
        SQLiteStatement stm = null;

        try {
            stm = _db.compileStatement("UPDATE OR IGNORE shows_favorites SET user_id = ? WHERE user_id = ? AND show_id = ?");
            stm.clearBindings();
            stm.bindLong(1, userIdTo);
            stm.bindLong(2, userIdFrom);
            stm.bindLong(3, showId);

            return (stm.executeUpdateDelete() > 0);
        } finally {
            if (stm != null) {
                stm.close();
            }
        }
    }

    public boolean updateAutodownloadEnabled(int userId, int showId, boolean autodownloadEnabled) {
        SQLiteStatement stm = null;

        try {
            stm = _db.compileStatement("UPDATE shows_favorites SET autodownload_enabled = ? WHERE user_id = ? AND show_id = ?");
            stm.clearBindings();
            stm.bindLong(1, autodownloadEnabled ? 1 : 0);
            stm.bindLong(2, userId);
            stm.bindLong(3, showId);

            return (stm.executeUpdateDelete() > 0);
        } finally {
            if (stm != null) {
                stm.close();
            }
        }
    }

    public boolean updateNotificationsEnabled(int userId, int showId, boolean notificationsEnabled) {
        SQLiteStatement stm = null;

        try {
            stm = _db.compileStatement("UPDATE shows_favorites SET notifications_enabled = ? WHERE user_id = ? AND show_id = ?");
            stm.clearBindings();
            stm.bindLong(1, notificationsEnabled ? 1 : 0);
            stm.bindLong(2, userId);
            stm.bindLong(3, showId);

            return (stm.executeUpdateDelete() > 0);
        } finally {
            if (stm != null) {
                stm.close();
            }
        }
    }

    public boolean updateLastSeenAt(int userId, int showId, String lastSeenAt) {
        SQLiteStatement stm = null;

        try {
            stm = _db.compileStatement("UPDATE shows_favorites SET last_seen_at = ? WHERE user_id = ? AND show_id = ?");
            stm.clearBindings();
            // lastSeenAt must not be null, since SQLiteStatement.bindString rejects null
            // arguments.
            stm.bindString(1, lastSeenAt);
            stm.bindLong(2, userId);
            stm.bindLong(3, showId);

            return (stm.executeUpdateDelete() > 0);
        } finally {
            if (stm != null) {
                stm.close();
            }
        }
    }

    public boolean updateLastEpisodeAt(int userId, int showId, String lastEpisodeAt) {
        SQLiteStatement stm = null;

        try {
            stm = _db.compileStatement("UPDATE shows_favorites SET last_episode_at = ? WHERE user_id = ? AND show_id = ?");
            stm.clearBindings();
            // lastEpisodeAt must not be null here, because bindString rejects null; this method
            // cannot clear the column back to NULL.
            stm.bindString(1, lastEpisodeAt);
            stm.bindLong(2, userId);
            stm.bindLong(3, showId);

            return (stm.executeUpdateDelete() > 0);
        } finally {
            if (stm != null) {
                stm.close();
            }
        }
    }

    /**
     * Returns the user's show ids as Integer values, oldest favorite first. favorited_at is
     * compared as text, so the order is chronological only while all stamps share one sortable
     * format, and show_id breaks ties. The primary key already makes each show appear once per
     * user.
     */
    public List getShowsId(int userId) {
        List ids = new ArrayList();
        Cursor cursor = null;

        try {
            cursor = _db.rawQuery("SELECT DISTINCT(show_id) FROM shows_favorites " +
                    "WHERE user_id = ? ORDER BY favorited_at ASC, show_id ASC", new String[]{
                    userId + ""
            });

            while (cursor.moveToNext()) {
                try {
                    ids.add(cursor.getInt(0));

                } catch (Exception ex) {
                    LOGGER.error("Error while fetching favorite shows id, message: " + ex.getMessage());
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ids;
    }

    /**
     * COUNT(*) yields one row holding the stored count. Any exception is logged and 0 is returned,
     * which callers cannot tell apart from a user with no favorites.
     */
    public long getCount(int userId) {
        Cursor cursor = null;

        try {
            cursor = _db.rawQuery("SELECT COUNT(*) FROM shows_favorites WHERE user_id = ?", new String[]{
                    userId + ""
            });

            if (cursor.getCount() == 0)
                return 0;

            cursor.moveToFirst();

            return cursor.getLong(0);

        } catch (Exception ex) {
            LOGGER.error("Error while fetching favorite shows count, message: "+ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }
}
