/*
 * Stores channels as encoded JSON, with the id and country copied into their own columns for
 * filtering and ordering. _values encodes a channel for both insert and update, and _query decodes
 * the first selected column of each row back into a channel, so every query must select the
 * channel column first.
 */
package com.telmezo.data.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmezo.data.models.Channel;
import com.telmezo.data.parsers.ChannelJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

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

	public List<Channel> getAllChannels() throws JSONException {
		return _query("SELECT channel FROM channels ORDER BY channel_id", new String[0]);
	}

	/**
	 * The channels of a country and those made for every country.
	 */
	public List<Channel> getChannels(String countryCode) throws JSONException {
		// A channel without a country matches every code, and the country match ignores case. A
		// null code is bound as an empty string so the argument array holds no null.
		return _query("SELECT channel FROM channels WHERE country IS NULL OR country = ? COLLATE NOCASE ORDER BY channel_id", new String[] { countryCode != null ? countryCode : "" });
	}

	public Channel getChannel(int channelId) throws JSONException {
		List<Channel> channels = _query("SELECT channel FROM channels WHERE channel_id = ?", new String[] { "" + channelId });
		// The channel id is the primary key, so at most one row matches.
		return channels.isEmpty() ? null : channels.get(0);
	}

	/**
	 * Stores the channel; null when it can't be stored.
	 */
	public Channel insert(Channel channel) throws JSONException {
		// CONFLICT_REPLACE makes this an upsert: a channel with a stored id replaces the old row,
		// and the -1 of a failed insert gives null.
		return _db.insertWithOnConflict("channels", null, _values(channel), SQLiteDatabase.CONFLICT_REPLACE) != -1 ? channel : null;
	}

	/**
	 * Replaces a stored channel; null when it isn't stored.
	 */
	public Channel update(Channel channel) throws JSONException {
		// Returns the channel only when a row with its id was changed; no row is inserted here.
		return _db.update("channels", _values(channel), "channel_id = ?", new String[] { "" + channel.getChannelId() }) > 0 ? channel : null;
	}

	public boolean delete(int channelId) {
		return _db.delete("channels", "channel_id = ?", new String[] { "" + channelId }) > 0;
	}

	public void truncate() {
		// A null where clause deletes every row.
		_db.delete("channels", null, null);
	}

	/**
	 * The country column copies the channel's own country so getChannels can filter in SQL.
	 */
	private ContentValues _values(Channel channel) throws JSONException {
		ContentValues values = new ContentValues();
		values.put("channel_id", channel.getChannelId());
		values.put("country", channel.getCountry());
		values.put("channel", ChannelJsonParser.ENCODER.encode(channel).toString());
		return values;
	}

	private List<Channel> _query(String sql, String[] args) throws JSONException {
		List<Channel> channels = new ArrayList<>();

		try (Cursor cursor = _db.rawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				channels.add(ChannelJsonParser.DECODER.decode(new JSONObject(cursor.getString(0))));
			}
		}

		return channels;
	}
}
