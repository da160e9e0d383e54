package com.telmezo.data.database.tables;

import android.database.sqlite.SQLiteDatabase;

/**
 * The episodes of each live radio channel (legacy feature), in channel order.
 */
public class ChannelEpisodes extends DatabaseTable {

	public ChannelEpisodes(SQLiteDatabase db) {
		super(db, "channel_episodes");
	}

	public void create() {
		_db.execSQL(
			"CREATE TABLE channel_episodes (" +
				"channel_id INTEGER NOT NULL, " +
				"episode_id INTEGER NOT NULL, " +
				"position INTEGER NOT NULL DEFAULT 0, " +
				"PRIMARY KEY (channel_id, episode_id)" +
			")"
		);
	}

	public boolean upgrade(int oldVersion, int newVersion) {
		if (!exists()) {
			create();
			return true;
		}

		return false;
	}
}
