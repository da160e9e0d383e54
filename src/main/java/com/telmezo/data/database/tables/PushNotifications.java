/*
 * Keeps a per-user record of received push notifications in SQLite, keyed by user and notification
 * id. The notification id stands as the key for each record. insert adds a record unless the key
 * already exists and then reads it back through getNotification. trim caps the table at the newest
 * rows across all users.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.database.parsers.PushNotificationCursorParser;
import com.telmezo.data.models.PushNotification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushNotifications extends DatabaseTable {
	
	private final static Logger LOGGER = LoggerFactory.getLogger(PushNotifications.class); 
	
	public PushNotifications(SQLiteDatabase db) {
		super(db, "push_notifications");
	}
	
	/**
	 * Provide here details for table creation
	 */
	@Override
	public void create() {
		// The key on (user_id, notification_id) is what makes insert ignore a repeated push for
		// the same user.
		_db.execSQL(
			"CREATE TABLE push_notifications (" + 
				"user_id INTEGER NOT NULL, " +
				"notification_id INTEGER NOT NULL, " +
				"created_at TEXT NOT NULL, " +
				"action TEXT NOT NULL, " +
				"data TEXT NOT NULL, " +
				
				"PRIMARY KEY (user_id, notification_id)" +
			")"
		);
	}
	
	/**
	 * Provide here details for table upgrades
	 */
	@Override
	public boolean upgrade(int oldVersion, int newVersion) {
		// Versions below 26 rebuild the table and drop all stored pushes. Later versions return
		// false and keep it.
		if (oldVersion < 26) {
			_db.execSQL("DROP TABLE IF EXISTS push_notifications");
			create();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Get a push notification by notification identifier
	 */
	public PushNotification getNotification (int userId, int notificationId) {
		PushNotification output = null;
		Cursor cursor = null;
		
		try {
			// Returns null when no row matches. A query or parse failure is logged and also yields
			// null.
			cursor = _db.rawQuery(
				"SELECT * " + 
				"FROM push_notifications " +
				"WHERE user_id = ? AND notification_id = ?", 
				new String[] { "" + userId, "" + notificationId }
			);
			
			if (cursor.getCount() == 0) {
				return null; 
			}

			cursor.moveToFirst();
			output = PushNotificationCursorParser.PARSER.parse(cursor);
		}
		catch (Exception e) { 
			LOGGER.error("Error while fetching push notification, message: " + e.getMessage());
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return output;
	}
	
	/**
	 * Insert a new push notification
	 */
	public PushNotification insert (int userId, PushNotification notification) {
		// Prepare statement with sql
		SQLiteStatement stmt = null;
		
		try {
			// A duplicate key is ignored, executeInsert returns -1 and the method returns null.
			// Unlike Notifications.insert, every exception is caught and logged here.
			stmt = _db.compileStatement(
				"INSERT OR IGNORE INTO push_notifications (" +
					"user_id, " +
					"notification_id, " +
					"action, " +
					"created_at, " +
					"data" +
				") VALUES (" +
					"?, " + 
					"?, " + 
					"?, " +
					"?, " +
					"?" + 
				")"
			);

			// Bind all the params
			stmt.clearBindings();
			stmt.bindLong(1, userId);
			stmt.bindLong(2, notification.getNotificationId());
			stmt.bindString(3, notification.getAction().name());
			stmt.bindString(4, notification.getCreatedAt());
			// The payload is stored as the string form of getData().
			stmt.bindString(5, notification.getData().toString());

			// Bind complete, execute sql
			if (stmt.executeInsert() > 0) {
				// Returns the row re-read from the table rather than the object that was passed
				// in.
				return getNotification(userId, notification.getNotificationId());
			}
		}
		catch (Exception e) {
			LOGGER.error("Error while inserting notification, message: " + e.getMessage());
		}
		finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		
		return null;
	}
	
	/**
	 * Trim the table
	 */
	public void trim(int limit) {
		LOGGER.debug("Trim table to " + limit + " elements.");
		
		// Keeps the newest limit rows by created_at across all users. The subquery and the
		// deletion test match on notification_id alone, without user_id.
		_db.execSQL(
			"DELETE FROM push_notifications " +
			"WHERE notification_id NOT IN (" + 
				"SELECT notification_id " +
				"FROM push_notifications " +
				"ORDER BY created_at DESC " +
				"LIMIT ?" +
			")",
			new String[] { limit + "" }
		);
	}
}
