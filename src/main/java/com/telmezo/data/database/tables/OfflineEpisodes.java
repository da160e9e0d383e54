/*
 * Keeps one row per offline episode in an SQLite table keyed by episode_id, storing the whole
 * Episode serialized as a blob next to the columns the queries filter and sort on: creation time,
 * download URI, file path, preview image URL and status. Insert and update bind the episode's
 * fields, run the statement and then read the row back through getEpisode, so callers get what
 * OfflineEpisodeCursorParser rebuilds from the stored row. The list readers that build Episodes
 * use the same parser, and they log and skip rows that fail to parse. Every method closes its
 * cursor or statement in a finally block, and all queries run on the _db handle inherited from
 * DatabaseTable.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.database.parsers.OfflineEpisodeCursorParser;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.SerializationUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OfflineEpisodes extends DatabaseTable {
    private static final Logger LOGGER = LoggerFactory.getLogger(OfflineEpisodes.class);

    public OfflineEpisodes(SQLiteDatabase db) {
        super(db, "offline_episodes");
    }

    @Override
    public void create() {
        // episode_id is the primary key, so each episode has at most one row. Status holds the
        // enum constant's name, and created_at is TEXT, so the ordering and the < and > filters
        // below compare strings.
        _db.execSQL(
            "CREATE TABLE offline_episodes (" +
                "episode_id INTEGER NOT NULL, " +
                "created_at TEXT NOT NULL, " +
                "episode BLOB NOT NULL, " +
                "download_uri TEXT, " +
                "file_path TEXT NOT NULL, " +
                "preview_image_url TEXT, " +
                "status TEXT NOT NULL, " +
                "PRIMARY KEY (episode_id)" +
                ")"
        );
    }

    @Override
    public boolean upgrade(int oldVersion, int newVersion) {
        // Databases older than version 13 lose every offline row: the table is dropped and
        // recreated empty and true is returned. Returning here also keeps the branch below from
        // rebuilding the freshly created table. Versions 13 to 21 are rebuilt with their rows kept
        // and false is returned; version 22 and later change nothing and also get false. For
        // example oldVersion 10 gives drop and true, 15 gives the copy and false, and 30 gives
        // false alone.
        if(oldVersion < 13) {
            _db.execSQL("DROP TABLE IF EXISTS offline_episodes");
            create();
            return true;
        }

        if(oldVersion < 22) {
            _db.execSQL("ALTER TABLE offline_episodes RENAME TO offline_episodes_old");
            create();
            // The copy matches columns by position, so the renamed table must have the same seven
            // columns in the order create() declares them, or the insert fails.
            _db.execSQL("INSERT INTO offline_episodes SELECT * FROM offline_episodes_old");
            _db.execSQL("DROP TABLE offline_episodes_old");
        }

        return false;
    }

    /**
     * COUNT(*) yields one row even on an empty table, so the count is 0 there; any failure is
     * logged and also yields 0 instead of being thrown.
     */
    public long getCount() {
        Cursor cursor = null;
        long totalCount = 0;

        try {
            cursor = _db.rawQuery("SELECT COUNT(*) FROM offline_episodes;", new String[] {});
            if (cursor.getCount() == 0) {
                return totalCount;
            }

            cursor.moveToFirst();
            totalCount = cursor.getLong(0);
        }
        catch(Exception ex) {
            LOGGER.error("Error while fetching offline episodes count, message: " + ex.getMessage());

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return totalCount;
    }

    /**
     * Returns the parsed row for the id, or null when no row exists or when the query or parsing
     * throws; the exception is logged, not passed on.
     */
    public Episode getEpisode(int episodeId) {
        Cursor cursor = null;

        try {
            cursor = _db.rawQuery("SELECT * FROM offline_episodes WHERE episode_id = ? LIMIT 1", new String[] { episodeId + "" });
            if(cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return OfflineEpisodeCursorParser.PARSER.parse(cursor);
        }
        catch(Exception ex) {
            LOGGER.error("Error while fetching offline episode, message: " + ex.getMessage());

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * INSERT OR IGNORE leaves an existing row with the same episode_id untouched; executeInsert
     * then reports -1 and the method returns null, not the stored row. Serialization failures
     * propagate as IOException, and the statement is closed either way.
     */
    public Episode insert(Episode episode) throws IOException {
        SQLiteStatement statement = null;

        try {
            statement = _db.compileStatement(
                "INSERT OR IGNORE INTO offline_episodes " +
                    "(episode_id, created_at, episode, download_uri, file_path, status, preview_image_url) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?)"
            );

            // Bind params
            statement.clearBindings();
            statement.bindLong(1, episode.getEpisodeId());
            // created_at, file_path and status are NOT NULL and go through bindString, which
            // rejects null, so the episode must supply them; only download_uri and
            // preview_image_url may be null and get the bindNull branch.
            statement.bindString(2, episode.getOfflineAt());
            statement.bindBlob(3, SerializationUtil.serializeToBytes(episode));

            if(episode.getOfflineUrl() != null) {
                statement.bindString(4, episode.getOfflineUrl());
            } else {
                statement.bindNull(4);
            }

            statement.bindString(5, episode.getOfflineFilepath());
            // Status is stored by enum name, and getEpisodesByStatus and resetDownloadingState
            // match on the same names, so renaming an OfflineStatus constant leaves existing rows
            // unmatched.
            statement.bindString(6, episode.getOfflineStatus().name());

            if(episode.getImageOriginalUrl() != null) {
                statement.bindString(7, episode.getImageOriginalUrl());
            } else {
                statement.bindNull(7);
            }

            // Run query
            long rowId = statement.executeInsert();
            // -1 means the insert did not add a row, for example because the id already exists.
            if(rowId <= 0) {
                return null;
            }

            // Fetch the inserted row
            return getEpisode(episode.getEpisodeId());

        } finally {
            if(statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Overwrites every column of the row with the episode's id, which is bound last for the WHERE
     * clause. executeUpdateDelete returns the number of changed rows, so 0 means no row had that
     * id and the method returns null; it never inserts a missing row.
     */
    public Episode update(Episode episode) throws IOException {
        SQLiteStatement statement = null;

        try {
            statement = _db.compileStatement(
                "UPDATE offline_episodes SET " +
                "created_at = ?, " +
                "episode = ?, " +
                "download_uri = ?, " +
                "file_path = ?, " +
                "status = ?, " +
                "preview_image_url = ? " +
                "WHERE episode_id = ?"
            );

            // Bind params
            statement.clearBindings();
            statement.bindString(1, episode.getOfflineAt());
            statement.bindBlob(2, SerializationUtil.serializeToBytes(episode));

            if(episode.getOfflineUrl() != null) {
                statement.bindString(3, episode.getOfflineUrl());
            } else {
                statement.bindNull(3);
            }

            statement.bindString(4, episode.getOfflineFilepath());
            statement.bindString(5, episode.getOfflineStatus().name());

            if(episode.getImageOriginalUrl() != null) {
                statement.bindString(6, episode.getImageOriginalUrl());
            } else {
                statement.bindNull(6);
            }

            statement.bindLong(7, episode.getEpisodeId());

            // Run query
            long rowId = statement.executeUpdateDelete();
            if(rowId <= 0) {
                return null;
            }

            // Fetch the updated row
            return getEpisode(episode.getEpisodeId());

        } finally {
            if(statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Returns matching episodes oldest first, ties broken by ascending episode_id. Rows that fail
     * to parse are logged and skipped, while a failing query is thrown to the caller after the
     * cursor is closed.
     */
    public List<Episode> getEpisodesByStatus(Episode.OfflineStatus status) {
        Cursor cursor = null;
        List<Episode> episodes = new ArrayList<>();

        try {
            cursor = _db.rawQuery(
                "SELECT * FROM offline_episodes " +
                    "WHERE status = ? " +
                    "ORDER BY created_at ASC, episode_id ASC",
                new String[] {
                    status.name() + ""
                }
            );

            while(cursor.moveToNext()) {
                try {
                    episodes.add(OfflineEpisodeCursorParser.PARSER.parse(cursor));
                }
                catch (Exception ex) {
                    LOGGER.error("Error while fetching download-wait offline episodes, message: " + ex.getMessage());
                }
            }

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return episodes;
    }

    /**
     * Filters by show through an inner join with the episodes table, so offline rows whose
     * episode_id has no row there are left out. Results come newest first, ties by descending
     * episode_id.
     */
    public List<Episode> getEpisodesByShow(int showId) {
        Cursor cursor = null;
        List<Episode> episodes = new ArrayList<>();

        try {
            cursor = _db.rawQuery(
                "SELECT oe.* FROM offline_episodes oe" +
                    " INNER JOIN episodes e ON e.episode_id = oe.episode_id" +
                    " WHERE e.show_id = ?" +
                    " ORDER BY oe.created_at DESC, oe.episode_id DESC",
                new String[] {
                    showId + ""
                }
            );

            while(cursor.moveToNext()) {
                try {
                    episodes.add(OfflineEpisodeCursorParser.PARSER.parse(cursor));
                }
                catch (Exception ex) {
                    LOGGER.error("Error while fetching download-wait offline episodes, message: " + ex.getMessage());
                }
            }

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return episodes;
    }

    /**
     * Sets every DOWNLOADING row back to WAITING in one statement and returns true when at least
     * one row changed; a failure propagates after the statement is closed.
     */
    public boolean resetDownloadingState() {
        boolean updated;
        SQLiteStatement statement = null;

        try {
            statement = _db.compileStatement(
                "UPDATE offline_episodes SET " +
                    "status = ? " +
                    "WHERE status = ?"
            );

            statement.clearBindings();
            statement.bindString(1, Episode.OfflineStatus.WAITING.name());
            statement.bindString(2, Episode.OfflineStatus.DOWNLOADING.name());

            updated = statement.executeUpdateDelete() > 0;

            if(updated) {
                LOGGER.debug("Fixed downloading offline episodes state.");
            }
        }
        finally {
            if(statement != null) {
                statement.close();
            }
        }

        return updated;
    }

    /**
     * Only the episode's id is used; returns true when a row was removed and false when none had
     * that id.
     */
    public boolean delete(Episode episode) {
        SQLiteStatement statement = null;

        try {
            statement = _db.compileStatement(
                "DELETE FROM offline_episodes WHERE episode_id = ?"
            );

            statement.clearBindings();
            statement.bindLong(1, episode.getEpisodeId());

            boolean deleted = statement.executeUpdateDelete() > 0;
            if(deleted) {
                LOGGER.debug("Deleted offline episode " + episode.getEpisodeId());
            }

            return deleted;
        }
        finally {
            if(statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Newest rows first, ties by ascending episode_id, capped at limit rows.
     */
    public List<Episode> getEpisodes(int limit) {
        Cursor cursor = null;
        List<Episode> episodes = new ArrayList<>();

        try {
            cursor = _db.rawQuery(
                "SELECT * FROM offline_episodes " +
                    "ORDER BY created_at DESC, episode_id ASC " +
                    "LIMIT ?",
                new String[] { limit + "" }
            );

            while(cursor.moveToNext()) {
                try {
                    episodes.add(OfflineEpisodeCursorParser.PARSER.parse(cursor));
                }
                catch (Exception ex) {
                    LOGGER.error("Error while fetching offline episodes, message: " + ex.getMessage());
                }
            }
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return episodes;
    }

    /**
     * Pages away from a created_at value: isAfter picks rows strictly later, otherwise strictly
     * earlier, and both branches start with the rows nearest to createdAt, so rows with exactly
     * that created_at are in neither page. For example with times A < B < C < D, createdAt B and
     * limit 2, isAfter gives C then D, otherwise just A. Reversed, the isAfter page is in the same
     * order as getEpisodes: created_at descending, episode_id ascending.
     */
    public List<Episode> getEpisodesByCreatedAt(String createdAt, int limit, boolean isAfter) {
        Cursor cursor = null;
        List<Episode> episodes = new ArrayList<>();

        try {
            if(isAfter) {
                cursor = _db.rawQuery(
                    "SELECT * FROM offline_episodes " +
                        "WHERE created_at > ? " +
                        "ORDER BY created_at ASC, episode_id DESC " +
                        "LIMIT ?",
                    new String[]{
                        createdAt,
                        limit + ""
                    }
                );
            }
            else {
                cursor = _db.rawQuery(
                    "SELECT * FROM offline_episodes " +
                        "WHERE created_at < ? " +
                        "ORDER BY created_at DESC, episode_id ASC " +
                        "LIMIT ?",
                    new String[]{
                        createdAt,
                        limit + ""
                    }
                );
            }

            while(cursor.moveToNext()) {
                try {
                    episodes.add(OfflineEpisodeCursorParser.PARSER.parse(cursor));
                }
                catch (Exception ex) {
                    LOGGER.error("Error while fetching offline episodes from datetime " + createdAt + ", message: " + ex.getMessage());
                }
            }
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return episodes;
    }

    /**
     * Groups rows by preview URL so each non-null URL appears once, ranked by the latest
     * created_at among its rows, newest first. For example URL X at times 1 and 3 and URL Y at
     * time 2 give X then Y. Rows without a preview URL are excluded.
     */
    public List<String> getPreviewImages(int limit) {
        Cursor cursor = null;
        List<String> images = new ArrayList<>();

        try {
            cursor = _db.rawQuery(
                "SELECT preview_image_url, MAX(created_at) FROM offline_episodes " +
                    "WHERE preview_image_url IS NOT NULL " +
                    "GROUP BY preview_image_url " +
                    "ORDER BY MAX(created_at) DESC " +
                    "LIMIT ?",
                new String[] {
                    limit + ""
                }
            );

            while(cursor.moveToNext()) {
                try {
                    images.add(cursor.getString(cursor.getColumnIndex("preview_image_url")));
                }
                catch (Exception ex) {
                    LOGGER.error("Error while fetching bookmarked episode preview images, message: " + ex.getMessage());
                }
            }
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return images;
    }

}
