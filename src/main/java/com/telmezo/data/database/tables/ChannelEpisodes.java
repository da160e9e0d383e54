/*
 * Keeps each channel's episode order as rows of channel id, episode id, position and a
 * breaking-news flag, while the episode data is read and written through Episodes on the same
 * database. A write stores the episode first and only then its channel row. Every read selects
 * episode ids from this table by position, loads them through Episodes for the user, and where a
 * list is returned puts them back in position order. Lists can start at the top of the channel or
 * after a known episode, in either direction.
 */
package com.telmezo.data.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmezo.data.models.ChannelEpisode;
import com.telmezo.data.models.Episode;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of each live radio channel (legacy feature), in channel order. The episodes
 * themselves are kept in the episodes table.
 */
public class ChannelEpisodes extends DatabaseTable {

	public ChannelEpisodes(SQLiteDatabase db) {
		super(db, "channel_episodes");
	}

	/**
	 * The composite primary key allows one row per channel and episode pair, so the same episode
	 * can sit in several channels.
	 */
	public void create() {
		_db.execSQL(
			"CREATE TABLE channel_episodes (" +
				"channel_id INTEGER NOT NULL, " +
				"episode_id INTEGER NOT NULL, " +
				"position INTEGER NOT NULL DEFAULT 0, " +
				"breaking_news INTEGER NOT NULL DEFAULT 0, " +
				"PRIMARY KEY (channel_id, episode_id)" +
			")"
		);
	}

	/**
	 * Only creates the table when it is missing and returns true just in that case; an existing
	 * table is left as it is, whatever the two versions are.
	 */
	public boolean upgrade(int oldVersion, int newVersion) {
		if (!exists()) {
			create();
			return true;
		}

		return false;
	}

	public long getCount(int channelId) {
		// COUNT(*) always yields one row, so the zero fallback only covers a cursor with no rows.
		try (Cursor cursor = _db.rawQuery("SELECT COUNT(*) FROM channel_episodes WHERE channel_id = ?", new String[] { "" + channelId })) {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		}
	}

	/**
	 * Stores the episode and its place in the channel.
	 */
	public boolean upsertChannelEpisode(Episode episode, int channelId, boolean breakingNews, int sort) {
		Episodes episodes = new Episodes(_db);

		// Insert is tried only when update reports false; when both report false the channel row
		// is not written.
		if (!episodes.update(episode) && !episodes.insert(episode)) {
			return false;
		}

		ContentValues values = new ContentValues();
		values.put("channel_id", channelId);
		values.put("episode_id", episode.getEpisodeId());
		values.put("position", sort);
		values.put("breaking_news", breakingNews ? 1 : 0);

		// CONFLICT_REPLACE swaps out an existing row for the same channel and episode, so storing
		// an episode again moves it and resets its flag instead of failing on the key.
		return _db.insertWithOnConflict("channel_episodes", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	public void deleteChannelEpisodes(int channelId) {
		_db.delete("channel_episodes", "channel_id = ?", new String[] { "" + channelId });
	}

	public ChannelEpisode getFirstChannelEpisode(int userId, int channelId) {
		// The lowest position wins; rows sharing a position, for example the default 0, come back
		// in no set order.
		try (Cursor cursor = _db.rawQuery("SELECT episode_id, breaking_news, position FROM channel_episodes WHERE channel_id = ? ORDER BY position LIMIT 1", new String[] { "" + channelId })) {
			if (!cursor.moveToFirst()) {
				return null;
			}

			List<Episode> episodes = new Episodes(_db).getEpisodes(userId, new int[] { cursor.getInt(0) });
			// Also null when Episodes returns nothing for the id, even though the channel row
			// exists.
			return episodes.isEmpty() ? null : new ChannelEpisode(episodes.get(0), cursor.getInt(1) != 0, cursor.getInt(2));
		}
	}

	public List<Episode> getEpisodes(int userId, int channelId, int limit, boolean desc) {
		return _episodes(userId, "SELECT episode_id FROM channel_episodes WHERE channel_id = ? ORDER BY position " + (desc ? "DESC" : "ASC") + " LIMIT ?", new String[] { "" + channelId, "" + limit });
	}

	/**
	 * The episodes after the given one in channel order (before it when desc).
	 */
	public List<Episode> getEpisodesWithLastId(int userId, int channelId, int lastId, int limit, boolean desc) {
		// The subquery reads lastId's position in this channel; if lastId is not in the channel it
		// yields NULL, no comparison matches and the list is empty. With positions 0 to 4 and
		// lastId at 2, ascending with limit 2 gives positions 3 and 4, and descending gives 1 and
		// 0. Other episodes sharing lastId's position are skipped.
		return _episodes(userId,
			"SELECT episode_id FROM channel_episodes WHERE channel_id = ? AND position " + (desc ? "<" : ">") +
				" (SELECT position FROM channel_episodes WHERE channel_id = ? AND episode_id = ?) ORDER BY position " + (desc ? "DESC" : "ASC") + " LIMIT ?",
			new String[] { "" + channelId, "" + channelId, "" + lastId, "" + limit });
	}

	private List<Episode> _episodes(int userId, String sql, String[] args) {
		List<Integer> ids = new ArrayList<>();

		try (Cursor cursor = _db.rawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
		}

		int[] idArray = new int[ids.size()];
		for (int i = 0; i < idArray.length; i++) {
			idArray[i] = ids.get(i);
		}

		// The episodes table returns them by id: put them back in channel order
		List<Episode> stored = new Episodes(_db).getEpisodes(userId, idArray);
		List<Episode> episodes = new ArrayList<>();

		// Walks the ids in query order and picks each match from the loaded list, so ids [7, 3, 5]
		// loaded as [3, 5, 7] come out as [7, 3, 5]. Ids that Episodes did not return are dropped.
		for (Integer id : ids) {
			for (Episode episode : stored) {
				if (episode.getEpisodeId() == id) {
					episodes.add(episode);
				}
			}
		}

		return episodes;
	}
}
