/*
 * Keeps per-user play history for episodes: when each was last played, an optional progress
 * position and an optional completion time. Writes run as single compiled statements that are
 * bound, executed and closed within each call. Reads return episode id lists or counts for one
 * user. upgrade() either rebuilds the table or migrates an older last_position column into the
 * progress and completed_at pair, reusing _createTable so the columns match create(). Progress for
 * many episodes is written by one UPDATE driven by a VALUES list.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpisodesPlays extends DatabaseTable {
	private static final Logger LOGGER = LoggerFactory.getLogger(EpisodesPlays.class);

	public EpisodesPlays(SQLiteDatabase db) {
		super(db, "episodes_plays");
	}

	public void create() {
		_createTable("episodes_plays");

		_db.execSQL(
			"CREATE INDEX episodes_plays_user_id_played_at_idx " +
			"ON episodes_plays (user_id, played_at DESC)"
		);

		_db.execSQL(
				"CREATE INDEX episodes_plays_episode_id_idx " +
				"ON episodes_plays (episode_id)"
		);
	}

	/**
	 * Shared by create() and the migration, so the temporary copy gets the same columns and
	 * primary key as a fresh table.
	 */
	private void _createTable(String tableName) {
		_db.execSQL(
				"CREATE TABLE " + tableName + " (" +
				"user_id INTEGER NOT NULL, " +
				"episode_id INTEGER NOT NULL, " +
				"played_at TEXT NOT NULL, " +
				"progress INTEGER, " +
				"completed_at TEXT, " +
				"PRIMARY KEY (user_id, episode_id)" +
				")"
		);
	}

	public boolean upgrade(int oldVersion, int newVersion) {
		boolean hasUpgraded = false;

		// Before version 28 the table is dropped and rebuilt, losing its rows. From 28 up to 40
		// the rows are copied into the new layout instead.
		if (oldVersion < 28) {
			_db.execSQL("DROP TABLE IF EXISTS episodes_plays");
			create();

			hasUpgraded = true;
		} else if (oldVersion < 41) {
			// Migrate last_position into progress, or mark the episode as completed when it was 0
			String newTable = "episodes_plays_temp";
			// The copy must finish before the source table is dropped. Rows with last_position
			// above 0 keep it as progress with a NULL completion. Rows with exactly 0 get a fixed
			// completion time and NULL progress. Rows whose last_position is NULL or negative
			// match neither query and are not carried over.
			_createTable(newTable);

			_db.execSQL(
					"INSERT OR IGNORE INTO " + newTable + " (user_id, episode_id, played_at, progress) " +
					"SELECT user_id, episode_id, played_at, last_position FROM " + "episodes_plays" + " " +
					"WHERE last_position > 0"
			);

			_db.execSQL(
					"INSERT OR IGNORE INTO " + newTable + " (user_id, episode_id, played_at, completed_at) " +
					"SELECT user_id, episode_id, played_at, '2024-12-01 12:00:00' FROM " + "episodes_plays" + " " +
					"WHERE last_position = 0"
			);

			_db.execSQL("DROP TABLE " + "episodes_plays");
			// Renaming the filled copy makes it the live table under the old name.
			_db.execSQL("ALTER TABLE " + newTable + " RENAME TO episodes_plays");
		}

		return hasUpgraded;
	}

	/**
	 * Returns false and writes nothing when the play time is empty. A repeat user and episode pair
	 * is ignored, keeping the stored progress and completion, and reports false.
	 */
	public boolean insert(int userId, Episode episode) {
		if (StringUtil.isEmpty(episode.getPlayedAt())) {
			return false;
		}

		SQLiteStatement stmt = null;
		boolean insertSucceeded = false;

		try {
			stmt = _db.compileStatement(
				"INSERT OR IGNORE INTO episodes_plays (" +
						"user_id, " +
						"episode_id, " +
						"played_at, " +
						"progress, " +
						"completed_at" +
					")" +
				" VALUES (" +
						"?, " +
						"?, " +
						"?, " +
						"?, " +
						"?" +
				")"
			);

			stmt.clearBindings();
			stmt.bindLong(1, userId);
			stmt.bindLong(2, episode.getEpisodeId());
			stmt.bindString(3, episode.getPlayedAt());

			if (episode.getProgress() != null) {
				stmt.bindLong(4, episode.getProgress());
			} else {
				stmt.bindNull(4);
			}

			if (episode.getCompletedAt() != null) {
				stmt.bindString(5, episode.getCompletedAt());
			} else {
				stmt.bindNull(5);
			}

			insertSucceeded = stmt.executeInsert() > 0;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

		return insertSucceeded;
	}

	/**
	 * Only refreshes played_at. Progress and completion keep their stored values, and a missing
	 * row is not created.
	 */
	public boolean update(int userId, Episode episode) {
		String playedAt = episode.getPlayedAt();

		if (StringUtil.isEmpty(playedAt)) {
			return false;
		}

		SQLiteStatement stmt = null;
		boolean updateSucceeded = false;

		try {
			stmt = _db.compileStatement(
				"UPDATE episodes_plays SET " +
					"played_at = ? " +
				"WHERE " +
					"user_id = ? " +
					"AND episode_id = ?"
			);

			stmt.clearBindings();
			stmt.bindString(1, playedAt);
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
				"DELETE FROM episodes_plays " +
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

	public void truncate(int userId) {
		SQLiteStatement stmt = null;

		try {
			stmt = _db.compileStatement("DELETE FROM episodes_plays WHERE user_id = ?");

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
	 * Keeps rows whose episode_id is among the max rows with the latest played_at across all
	 * users, and deletes the rest for every user. With max 0 the subquery is empty, so NOT IN
	 * matches every row and the table is emptied. SQLite treats a negative LIMIT as no limit, so
	 * then nothing is deleted.
	 */
	public void trim(int max) {
		LOGGER.debug("Trim table to " + max + " elements");

		SQLiteStatement stmt = null;

		try {
			stmt = _db.compileStatement(
				"DELETE FROM episodes_plays " +
				"WHERE episode_id NOT IN (" +
					"SELECT episode_id " +
					"FROM episodes_plays " +
					"ORDER BY played_at DESC " +
					"LIMIT ?" +
				")"
			);

			stmt.clearBindings();
			stmt.bindLong(1, max);
			stmt.executeUpdateDelete();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * OR IGNORE skips the move when newUserId already has a row for the episode. The old row then
	 * stays and the result is false.
	 */
	public boolean updateOwnership(int oldUserId, int newUserId, int episodeId) {
		SQLiteStatement stmt = null;
		boolean updateSucceeded = false;

		try {
			stmt = _db.compileStatement(
					"UPDATE OR IGNORE episodes_plays SET " +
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
	 * Positions of 0 or below are stored as NULL progress: 0 clears it, while 4500 stores 4500.
	 * completed_at is left untouched, and a missing row yields false.
	 */
	public boolean updateLastPosition(int userId, int episodeId, long lastPosition) {
		SQLiteStatement stmt = null;
		boolean updateSucceeded = false;

		try {
			stmt = _db.compileStatement(
					"UPDATE OR IGNORE episodes_plays SET " +
							"progress = ? " +
							"WHERE " +
							"user_id = ? " +
							"AND episode_id = ?"
			);

			stmt.clearBindings();

			if (lastPosition > 0) {
				stmt.bindLong(1, lastPosition);
			} else {
				stmt.bindNull(1);
			}

			stmt.bindLong(2, userId);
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
	 * Skips episodes not marked played or carrying neither progress nor completion. Both columns
	 * are overwritten, so a null on the episode clears the stored value.
	 */
	public boolean updateProgress(int userId, Episode episode) {
		if (!episode.isPlayed() || (episode.getProgress() == null && episode.getCompletedAt() == null)) {
			return false;
		}

		SQLiteStatement stmt = null;
		boolean updateSucceeded = false;

		try {
			stmt = _db.compileStatement(
				"UPDATE OR IGNORE episodes_plays SET " +
					"progress = ?, " +
					"completed_at = ? " +
				"WHERE " +
					"user_id = ? " +
					"AND episode_id = ?"
			);

			stmt.clearBindings();

			if (episode.getProgress() != null) {
				stmt.bindLong(1, episode.getProgress());
			} else {
				stmt.bindNull(1);
			}

			if (episode.getCompletedAt() != null) {
				stmt.bindString(2, episode.getCompletedAt());
			} else {
				stmt.bindNull(2);
			}

			stmt.bindLong(3, userId);
			stmt.bindLong(4, episode.getEpisodeId());

			updateSucceeded = stmt.executeUpdateDelete() > 0;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

		return updateSucceeded;
	}

	// Renders a SQL string literal, escaping embedded quotes
	private static String optionalValue(String value) {
		return value != null ? "'" + value.replace("'", "''") + "'" : "null";
	}

	/**
	 * Numbers are written unquoted; null becomes the SQL keyword null.
	 */
	private static String optionalValue(Long value) {
		return value != null ? value.toString() : "null";
	}

	/**
	 * The raw list must hold Episode objects. A foreign element throws ClassCastException when the
	 * filter reads it.
	 */
	public boolean updateProgressOfEpisodes(int userId, List episodes) {
		List<Episode> episodesToUpdate = ((List<Episode>) episodes).stream().filter(
				e -> e.isPlayed() && (e.getProgress() != null || e.getCompletedAt() != null)
		).collect(Collectors.toList());

		if (episodesToUpdate.isEmpty()) {
			return false;
		}

		SQLiteStatement stmt = null;
		boolean updateSucceeded = false;

		try {
			// Values go into the SQL as literals, with strings escaped by optionalValue; only
			// userId is bound. For episode 7 with progress 120, and episode 9 with only a
			// completion time t, the clause reads (7, 120, null), (9, null, 't').
			String valuesClause = episodesToUpdate.stream()
					.map(episode -> (
							"(" + episode.getEpisodeId() + ", " +
									optionalValue(episode.getProgress()) + ", " +
									optionalValue(episode.getCompletedAt()) + ")"
					))
					.collect(Collectors.joining(", "));

			// EXISTS limits the update to this user's rows whose episode id appears in data.
			// Without it, every other row of the user would get NULL from the subqueries. If an id
			// appears twice in the list, each scalar subquery takes the first matching row.
			String sql =
					"WITH data (episode_id, progress, completed_at) AS (VALUES " + valuesClause + ") " +
					"UPDATE episodes_plays " +
					"SET " +
					"progress = (SELECT progress FROM data WHERE data.episode_id = episodes_plays.episode_id), " +
					"completed_at = (SELECT completed_at FROM data WHERE data.episode_id = episodes_plays.episode_id) " +
					"WHERE " +
					"user_id = ? " +
					"AND EXISTS (SELECT 1 FROM data WHERE data.episode_id = episodes_plays.episode_id)";

			stmt = _db.compileStatement(sql);
			stmt.clearBindings();
			stmt.bindLong(1, userId);

			updateSucceeded = stmt.executeUpdateDelete() > 0;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

		return updateSucceeded;
	}

	/**
	 * Returns Integer ids with the latest played_at first, compared as text, and ties by ascending
	 * id. A row that fails to read is logged and skipped.
	 */
	public List getEpisodesId(int userId) {
		Cursor cursor = null;
		List episodes = new ArrayList();

		try {
			cursor = _db.rawQuery(
				"SELECT DISTINCT(episode_id) FROM episodes_plays " +
					"WHERE user_id = ? " +
					"ORDER BY played_at DESC, episode_id ASC",

				new String[]{ "" + userId }
			);
			int colIdx = 0;

			while (cursor.moveToNext()) {
				try {
					episodes.add(cursor.getInt(colIdx));
				} catch (Exception e) {
					LOGGER.error("Error while fetching played episodes id, message: " + e.getMessage());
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
					"SELECT COUNT(*) FROM episodes_plays " +
							"WHERE user_id = ?",

					new String[]{ "" + userId }
			);

			// COUNT(*) returns one row even for a user with no plays. On any error the count stays
			// 0.
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				count = cursor.getLong(0);
			}
		} catch (Exception e) {
			LOGGER.error("Error while fetching played episodes count, message: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}
}
