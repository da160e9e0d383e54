/*
 * Stores which episodes each user has liked, one row per user and episode, with the like time kept
 * as text. Callers add, retime, delete or move likes, and read them back as an id list or a count.
 * Each write compiles, binds, runs and closes its own statement inside a finally block, so no
 * statement outlives a call.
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

public class EpisodesLikes extends DatabaseTable {
	private static final Logger LOGGER = LoggerFactory.getLogger(EpisodesLikes.class);

	public EpisodesLikes(SQLiteDatabase db) {
		super(db, "episodes_likes");
	}

	/**
	 * The composite primary key allows one like per user and episode. The first index matches
	 * per-user listing by newest like; the second matches lookups by episode alone.
	 */
	public void create() {
		_db.execSQL(
			"CREATE TABLE episodes_likes (" +
				"user_id INTEGER NOT NULL, " +
				"episode_id INTEGER NOT NULL, " +
				"liked_at TEXT NOT NULL, " +
				"PRIMARY KEY (user_id, episode_id)" +
			")"
		);

		_db.execSQL(
				"CREATE INDEX episodes_likes_user_id_liked_at_idx " +
				"ON episodes_likes (user_id, liked_at DESC)"
		);

		_db.execSQL(
				"CREATE INDEX episodes_likes_episode_id_idx " +
				"ON episodes_likes (episode_id)"
		);
	}

	/**
	 * Any schema older than version 28 is dropped and rebuilt through create(), so stored likes
	 * are discarded rather than migrated. Newer versions leave the table untouched.
	 */
	public boolean upgrade(int oldVersion, int newVersion) {
		boolean hasUpgraded = false;

		if (oldVersion < 28) {
			_db.execSQL("DROP TABLE IF EXISTS episodes_likes");
			create();

			hasUpgraded = true;
		}

		return hasUpgraded;
	}

	/**
	 * Returns false without touching the database when the like time is empty. INSERT OR IGNORE
	 * keeps an existing row for the same user and episode, time included. executeInsert then
	 * reports no new row, so a repeat like yields false.
	 */
	public boolean insert(int userId, Episode episode) {
		if (StringUtil.isEmpty(episode.getLikedAt())) {
			return false;
		}

		SQLiteStatement stmt = null;
		boolean insertSucceeded = false;

		try {
			stmt = _db.compileStatement(
				"INSERT OR IGNORE INTO episodes_likes (" +
						"user_id, " +
						"episode_id, " +
						"liked_at" +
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
			stmt.bindString(3, episode.getLikedAt());

			insertSucceeded = stmt.executeInsert() > 0;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

		return insertSucceeded;
	}

	/**
	 * Only changes the time of an existing like. When no row matches, nothing is inserted and the
	 * result is false.
	 */
	public boolean update(int userId, Episode episode) {
		String likedAt = episode.getLikedAt();

		if (StringUtil.isEmpty(likedAt)) {
			return false;
		}

		SQLiteStatement stmt = null;
		boolean updateSucceeded = false;

		try {
			stmt = _db.compileStatement(
				"UPDATE episodes_likes SET " +
					"liked_at = ? " +
				"WHERE " +
					"user_id = ? " +
					"AND episode_id = ?"
	        );

			stmt.clearBindings();
			stmt.bindString(1, likedAt);
			stmt.bindLong(2, userId);
			stmt.bindLong(3, episode.getEpisodeId());

			updateSucceeded = stmt.executeUpdateDelete() > 0;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

		return updateSucceeded;
	}

	public boolean delete(int userId, int episodeId) {
		SQLiteStatement stmt = null;
		boolean deleteSucceeded = false;

		try {
			stmt = _db.compileStatement(
				"DELETE FROM episodes_likes " +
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
	 * Removes every like of the given user; other users' rows stay.
	 */
	public void truncate(int userId) {
		SQLiteStatement stmt = null;

		try {
			stmt = _db.compileStatement("DELETE FROM episodes_likes WHERE user_id = ?");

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
	 * If newUserId already liked the episode, the move would break the primary key. OR IGNORE
	 * skips it, so the old owner keeps the row and the result is false.
	 */
	public boolean updateOwnership(int oldUserId, int newUserId, int episodeId) {
		SQLiteStatement stmt = null;
		boolean updateSucceeded = false;

		try {
			stmt = _db.compileStatement(
					"UPDATE OR IGNORE episodes_likes SET " +
							"user_id = ? " +
							"WHERE " +
							"user_id = ? " +
							"AND episode_id = ?"
			);

			stmt.clearBindings();
			stmt.bindLong(1, newUserId);
			stmt.bindLong(2, oldUserId);
			stmt.bindLong(3, episodeId);

			updateSucceeded = stmt.executeUpdateDelete() > 0;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

		return updateSucceeded;
	}

	/**
	 * Returns Integer ids with the newest like first, comparing liked_at as text, and ties ordered
	 * by ascending id. A row whose read throws is logged and skipped, so the list can be shorter
	 * than getCount reports.
	 */
	public List getEpisodesId(int userId) {
		Cursor cursor = null;
		List episodes = new ArrayList();

		try {
			cursor = _db.rawQuery(
				"SELECT DISTINCT(episode_id) FROM episodes_likes " +
					"WHERE user_id = ? " +
					"ORDER BY liked_at DESC, episode_id ASC",

				new String[]{ "" + userId }
			);

			int colIdx = 0;

			while (cursor.moveToNext()) {
				try {
					episodes.add(cursor.getInt(colIdx));
				} catch (Exception e) {
					LOGGER.error("Error while fetching liked episodes id, message: " + e.getMessage());
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return episodes;
	}

	public long getCount(int userId) {
		Cursor cursor = null;
		long count = 0;

		try {
			cursor = _db.rawQuery(
					"SELECT COUNT(*) FROM episodes_likes " +
							"WHERE user_id = ?",

					new String[]{ "" + userId }
			);

			// COUNT(*) yields one row even for a user with no likes. Any error is logged and
			// leaves the count at 0.
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				count = cursor.getLong(0);
			}
		} catch (Exception e) {
			LOGGER.error("Error while fetching liked episodes count, message: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}
}
