/*
 * Stores each user's bookmarked episodes and the time each bookmark was made, in
 * episodes_bookmarks. The (user_id, episode_id) key allows one bookmark per pair. insert, update,
 * delete, truncate and updateOwnership each compile a statement, bind it, run it and close it.
 * getCount and getEpisodesId read the same rows through cursors: the first catches errors and
 * returns 0, the second lets them reach the caller. upgrade creates the table only when it is
 * missing.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Likes keyed by (user_id, episode_id), so each user likes an episode at most once; bookmarked_at
 * drives newest-first listing.
 */
/**
 * The user's bookmarked (listen later) episodes: when each was bookmarked.
 */
public class EpisodesBookmarks extends DatabaseTable {
	private static final Logger LOGGER = LoggerFactory.getLogger(EpisodesBookmarks.class);

	public EpisodesBookmarks(SQLiteDatabase db) {
		super(db, "episodes_bookmarks");
	}

	public void create() {
		// This table has no published_at column, so bookmarked_at is the only time stored per row.
		_db.execSQL(
			"CREATE TABLE episodes_bookmarks (" +
				"user_id INTEGER NOT NULL, " +
				"episode_id INTEGER NOT NULL, " +
				"bookmarked_at TEXT NOT NULL, " +
				"PRIMARY KEY (user_id, episode_id)" +
			")"
		);

		// Matches the filter and descending sort used by getEpisodesId, so listing a user's likes
		// can follow this index.
		_db.execSQL(
				"CREATE INDEX episodes_bookmarks_user_id_bookmarked_at_idx " +
				"ON episodes_bookmarks (user_id, bookmarked_at DESC)"
		);

		// Rows can be found by episode_id alone through this index; the primary key leads with
		// user_id, so it does not serve that lookup.
		_db.execSQL(
				"CREATE INDEX episodes_bookmarks_episode_id_idx " +
				"ON episodes_bookmarks (episode_id)"
		);
	}

	/**
	 * The version numbers are ignored. An existing table returns false with its rows untouched.
	 */
	public boolean upgrade(int oldVersion, int newVersion) {
		boolean hasUpgraded = false;

		// Databases older than schema 28 lose all stored likes: the table is rebuilt empty.
		// The table came after the old bookmarked_episodes one: databases without it get it empty.
		if (!exists()) {
			create();

			hasUpgraded = true;
		}

		return hasUpgraded;
	}

	public boolean insert(int userId, Episode episode) {
		// bookmarked_at is NOT NULL and sets list order, so an episode without it is rejected before
		// touching the database.
		if (StringUtil.isEmpty(episode.getBookmarkedAt())) {
			return false;
		}

		SQLiteStatement stmt = null;
		boolean insertSucceeded = false;

		try {
			// An existing (user, episode) row is left unchanged, bookmarked_at included; executeInsert
			// then returns -1, so this returns false. Use update to refresh the timestamp.
			stmt = _db.compileStatement(
				"INSERT OR IGNORE INTO episodes_bookmarks (" +
						"user_id, " +
						"episode_id, " +
						"bookmarked_at" +
					")" +
				" VALUES (" +
						"?, " +
						"?, " +
						"?" +
				")"
			);

			stmt.clearBindings();
			stmt.bindLong(1, userId);
			stmt.bindLong(2, episode.getEpisodeId());
			stmt.bindString(3, episode.getBookmarkedAt());

			// executeInsert returns the rowid of the new row, which is positive, so a value above
			// 0 means the row was written.
			insertSucceeded = stmt.executeInsert() > 0;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

		return insertSucceeded;
	}

	/**
	 * Changes only bookmarked_at of an existing row; a missing row is not created and false is
	 * returned.
	 */
	public boolean update(int userId, Episode episode) {
		String bookmarkedAt = episode.getBookmarkedAt();

		// A null or empty bookmarkedAt returns false before any query runs, as in insert.
		if (StringUtil.isEmpty(bookmarkedAt)) {
			return false;
		}

		SQLiteStatement stmt = null;
		boolean updateSucceeded = false;

		try {
			stmt = _db.compileStatement(
				"UPDATE episodes_bookmarks SET " +
					"bookmarked_at = ? " +
				"WHERE " +
					"user_id = ? " +
					"AND episode_id = ?"
	        );

			stmt.clearBindings();
			stmt.bindString(1, bookmarkedAt);
			stmt.bindLong(2, userId);
			stmt.bindLong(3, episode.getEpisodeId());

			// SQLite counts matched rows, so this is true even when the new time equals the stored
			// one.
			updateSucceeded = stmt.executeUpdateDelete() > 0;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

		return updateSucceeded;
	}

	/**
	 * Returns true only when a row for this exact user and episode was removed.
	 */
	public boolean delete(int userId, int episodeId) {
		SQLiteStatement stmt = null;
		boolean deleteSucceeded = false;

		try {
			stmt = _db.compileStatement(
				"DELETE FROM episodes_bookmarks " +
					"WHERE " +
						"user_id = ? " +
						"AND episode_id = ?"
			);

			stmt.clearBindings();
			stmt.bindLong(1, userId);
			stmt.bindLong(2, episodeId);

			deleteSucceeded = stmt.executeUpdateDelete() > 0;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

		return deleteSucceeded;
	}

	/**
	 * Removes every bookmark of one user and leaves other users' rows in place. The affected-row
	 * count is discarded, so nothing is reported back.
	 */
	public void truncate(int userId) {
		SQLiteStatement stmt = null;

		try {
			stmt = _db.compileStatement("DELETE FROM episodes_bookmarks WHERE user_id = ?");

			stmt.clearBindings();
			stmt.bindLong(1, userId);
			stmt.executeUpdateDelete();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * If newUserId already has a row for this episode, the key conflict makes SQLite skip it: the
	 * old row stays under oldUserId and false is returned.
	 */
	/**
	 * Newest like first; equal bookmarked_at values fall back to ascending episode_id. A row that fails
	 * to read is logged and skipped, not fatal.
	 */
	public long getCount(int userId) {
		// userId is bound as its decimal string, and SQLite converts it through the INTEGER
		// column's affinity before comparing.
		Cursor cursor = null;
		long count = 0;

		try {
			cursor = _db.rawQuery(
					"SELECT COUNT(*) FROM episodes_bookmarks " +
							"WHERE user_id = ?",

					new String[]{ "" + userId }
			);

			// Any query error is logged and 0 returned, so callers cannot tell a failure from an
			// empty list.
			if (cursor.getCount() != 0) {
				// COUNT(*) yields exactly one row, so this branch runs for every query that
				// succeeds.
				cursor.moveToFirst();
				count = cursor.getLong(0);
			}
		} catch (Exception e) {
			LOGGER.error("Error while fetching bookmarked episodes count, message: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Ids of the user's bookmarked episodes, newest first.
	 */
	public List<Integer> getEpisodesId(int userId) {
		// A query error here is not caught. Try-with-resources closes the cursor and the exception
		// reaches the caller. Example: episode 9 bookmarked at T2, and episodes 7 and 4 both at
		// T1, where T2 sorts after T1 as text, give [9, 4, 7].
		List<Integer> episodes = new ArrayList<>();
		try (Cursor cursor = _db.rawQuery(
				"SELECT episode_id FROM episodes_bookmarks WHERE user_id = ? ORDER BY bookmarked_at DESC, episode_id ASC",
				new String[]{ "" + userId })) {
			while (cursor.moveToNext()) {
				episodes.add(cursor.getInt(0));
			}
		}
		return episodes;
	}

	/**
	 * Moves one bookmark to another user; false when the new user already has it.
	 */
	public boolean updateOwnership(int oldUserId, int newUserId, int episodeId) {
		// This also returns false when oldUserId has no bookmark for the episode. Example: if
		// users 1 and 2 both bookmarked episode 5, moving user 1's row is skipped, user 1 keeps
		// it, and executeUpdateDelete returns 0.
		try (SQLiteStatement stmt = _db.compileStatement(
				"UPDATE OR IGNORE episodes_bookmarks SET user_id = ? WHERE user_id = ? AND episode_id = ?")) {
			stmt.bindLong(1, newUserId);
			stmt.bindLong(2, oldUserId);
			stmt.bindLong(3, episodeId);
			return stmt.executeUpdateDelete() > 0;
		}
	}
}
