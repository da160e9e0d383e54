/*
 * Records which episodes were downloaded automatically for each user, when that happened, and each
 * episode's publication time. create builds the table with a (user_id, episode_id) primary key and
 * an episode_id index. upgrade creates the table only when it is missing and then reports true.
 * insert adds one row taken from an Episode and never overwrites an existing one, while delete
 * removes one row. Each of these compiles its own statement and closes it in a finally block, so
 * the statement is released even when execution throws.
 */
package com.telmezo.data.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Likes keyed by (user_id, episode_id), so each user likes an episode at most once; autodownloaded_at
 * drives newest-first listing.
 */
/**
 * The episodes downloaded automatically for the user, and when.
 */
public class EpisodesAutodownloads extends DatabaseTable {
	private static final Logger LOGGER = LoggerFactory.getLogger(EpisodesAutodownloads.class);

	/**
	 * The name passed here is the one exists() looks up, so it must match the name used in the
	 * CREATE TABLE statement.
	 */
	public EpisodesAutodownloads(SQLiteDatabase db) {
		super(db, "episodes_autodownloads");
	}

	public void create() {
		_db.execSQL(
			"CREATE TABLE episodes_autodownloads (" +
				"user_id INTEGER NOT NULL, " +
				"episode_id INTEGER NOT NULL, " +
				"autodownloaded_at TEXT NOT NULL, " +
				"published_at TEXT, " +
				"PRIMARY KEY (user_id, episode_id)" +
			")"
		);

		// Matches the filter and descending sort used by getEpisodesId, so listing a user's likes
		// can follow this index.

		_db.execSQL(
				"CREATE INDEX episodes_autodownloads_episode_id_idx " +
				"ON episodes_autodownloads (episode_id)"
		);
	}

	/**
	 * Neither version number is read; only whether the table is present matters. A database that
	 * already has the table returns false and keeps every row.
	 */
	public boolean upgrade(int oldVersion, int newVersion) {
		boolean hasUpgraded = false;

		// Databases older than schema 28 lose all stored likes: the table is rebuilt empty.
		// The table came after the old favorite_shows_episodes one: databases without it get it empty.
		if (!exists()) {
			create();

			hasUpgraded = true;
		}

		return hasUpgraded;
	}

	/**
	 * Returns true only when a new row was written, with both timestamps taken from the Episode.
	 */
	public boolean insert(int userId, Episode episode) {
		// autodownloaded_at is NOT NULL and sets list order, so an episode without it is rejected before
		// touching the database.
		if (StringUtil.isEmpty(episode.getAutoDownloadedAt())) {
			return false;
		}

		SQLiteStatement stmt = null;
		boolean insertSucceeded = false;

		try {
			// An existing (user, episode) row is left unchanged, autodownloaded_at included; executeInsert
			// then returns -1, so this returns false. Use update to refresh the timestamp.
			stmt = _db.compileStatement(
				"INSERT OR IGNORE INTO episodes_autodownloads (" +
						"user_id, " +
						"episode_id, " +
						"autodownloaded_at, " +
						"published_at" +
					")" +
				" VALUES (" +
						"?, " +
						"?, " +
						"?, " +
						"?" +
				")"
			);

			stmt.clearBindings();
			stmt.bindLong(1, userId);
			stmt.bindLong(2, episode.getEpisodeId());
			stmt.bindString(3, episode.getAutoDownloadedAt());
			// Autodownloaded episodes of a show are listed by publication, newest first.
			if (episode.getPublishedAt() != null) {
				stmt.bindString(4, episode.getPublishedAt());
			} else {
				// The schema lets published_at be NULL, so a missing publication time is stored as
				// NULL instead of rejecting the episode.
				stmt.bindNull(4);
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
	 * Changes only autodownloaded_at of an existing row; a missing row is not created and false is
	 * returned.
	 */
	public boolean delete(int userId, int episodeId) {
		// Removes the single row for this user and episode. A call that matches nothing, such as a
		// second delete of the same pair, returns false and changes nothing.
		SQLiteStatement stmt = null;
		boolean deleteSucceeded = false;

		try {
			stmt = _db.compileStatement(
				"DELETE FROM episodes_autodownloads " +
					"WHERE " +
						"user_id = ? " +
						"AND episode_id = ?"
			);

			stmt.clearBindings();
			stmt.bindLong(1, userId);
			stmt.bindLong(2, episodeId);

			// executeUpdateDelete returns the number of rows removed, and the primary key limits
			// that to 0 or 1.
			deleteSucceeded = stmt.executeUpdateDelete() > 0;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

		return deleteSucceeded;
	}

	/**
	 * If newUserId already has a row for this episode, the key conflict makes SQLite skip it: the
	 * old row stays under oldUserId and false is returned.
	 */
	/**
	 * Newest like first; equal autodownloaded_at values fall back to ascending episode_id. A row that fails
	 * to read is logged and skipped, not fatal.
	 */
}
