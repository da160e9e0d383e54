package com.telmezo.data.database.tables;

import android.database.sqlite.SQLiteDatabase;

/**
 * The live radio channels (legacy feature): one row per channel, the channel kept as JSON.
 */
public class Channels extends DatabaseTable {

	public Channels(SQLiteDatabase db) {
		super(db, "channels");
	}

	public void create() {
		_db.execSQL(
			"CREATE TABLE channels (" +
				"channel_id INTEGER NOT NULL, " +
				"country TEXT, " +
				"channel TEXT NOT NULL, " +
				"PRIMARY KEY (channel_id)" +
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
