/*
 * Stores each user's notifications in a SQLite table and answers the app's queries about them:
 * counts, pages, unread and unseen lists, and lookups by local or remote id. Every query is scoped
 * by user_id and lists rows newest first, ordered by created_at and then local_id. Each row keeps
 * a few filterable columns next to the whole notification encoded as JSON, and reads rebuild the
 * object from the row through the cursor parser. Insert and update read the stored row back, so
 * callers receive what the table holds, or null when nothing changed.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.database.parsers.NotificationCursorParser;
import com.telmezo.data.models.Notification;
import com.telmezo.data.parsers.NotificationJsonParser;
import com.telmezo.data.util.ArrayUtil;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.SqlUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Notifications extends DatabaseTable {
	
	private final static Logger LOGGER = LoggerFactory.getLogger(Notifications.class); 
	
	public Notifications(SQLiteDatabase db) {
		super(db, "notifications");
	}
	
	/**
	 * Provide here details for table creation
	 */
	@Override
	public void create() {
		// The composite key lets the same local_id exist under different users, and it is the
		// constraint that makes insert's INSERT OR IGNORE skip a duplicate.
		_db.execSQL(
			"CREATE TABLE notifications (" + 
				"user_id INTEGER NOT NULL, " +
				"local_id TEXT NOT NULL, " +
				"remote_id INTEGER, " +
				"notification_type TEXT NOT NULL, " +
				"created_at TEXT NOT NULL, " +
				"seen_at TEXT, " +
				"read_at TEXT, " +
				"expires_at TEXT, " +
				"notification TEXT NOT NULL, " +
				
				"PRIMARY KEY (user_id, local_id)" +
			")"
		);
	}
	
	/**
	 * Provide here details for table upgrades
	 */
	@Override
	public boolean upgrade(int oldVersion, int newVersion) {
		// Any version below 27 drops and recreates the table, so all stored notifications are
		// lost. The method returns true when it rebuilt the table.
		if (oldVersion < 21) {
			_db.execSQL("DROP TABLE IF EXISTS notifications");
			create();
			
			return true;
		}
		else if (oldVersion < 27) {
			_db.execSQL("DROP TABLE IF EXISTS notifications");
			create();
			
			return true;
		}
		
		// From version 27 on, the schema is left as it is.
		return false;
	}
	
	/**
	 * Count unread notifications
	 */
	public int getUnreadCount (int userId, Notification.Type types[]) {
		// Passes onlyUnread true and onlyUnseen false, so only read_at must be null.
		return getCount(userId, true, false, types);
	}
	
	/**
	 * Count unseen notifications
	 */
	public int getUnseenCount (int userId, Notification.Type types[]) {
		// Passes true for both flags, so a row counts only while both read_at and seen_at are
		// null.
		return getCount(userId, true, true, types);
	}
	
	private int getCount (int userId, boolean onlyUnread, boolean onlyUnseen, Notification.Type types[]) {
		Cursor cursor = null;
		
		try {
			// Arguments are merged in the same order as their placeholders appear: user_id first,
			// then the type values. The type condition is appended after the read and seen
			// filters.
			cursor = _db.rawQuery("" + 
				"SELECT COUNT(*) " +
				"FROM notifications " + 
				"WHERE user_id = ? " +
				(onlyUnread ? "AND read_at IS NULL " : "") + 
				(onlyUnseen ? "AND seen_at IS NULL " : "") + 
				SqlUtil.generateSqlInCondition("notification_type", "AND", types), 
				ArrayUtil.merge(
					new String[][] {
						new String[] { userId + "" }, 
						SqlUtil.generateSqlInParameters(types)
					}
				)
			);
			
			// COUNT(*) always yields one row, so this branch is only a guard.
			if (cursor.getCount() == 0) {
				return 0; // Should never happen
			}

			cursor.moveToFirst();
			return cursor.getInt(0);
		}
		catch (Exception e) { 
			// Any failure is logged and the method falls through to return 0, so callers cannot
			// tell an error from an empty count.
			LOGGER.error("Error while fetching " + (onlyUnread ? "unread " : "") + (onlyUnseen ? "unseen " : "") + "notifications count, message: " + e.getMessage());
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return 0;
	}
	
	/**
	 * Get notifications
	 */
	public List getNotifications (int userId, Notification.Type[] notificationTypes, int limit) {
		List<Notification> notifications = new ArrayList();
		Cursor cursor = null;
		
		try {
			// Hides expired rows by comparing expires_at as text with the current UTC time. This
			// orders correctly only while stored values use the same ISO format. The limit is
			// bound as a string into LIMIT ?.
			cursor = _db.rawQuery(
				"SELECT * " + 
				"FROM notifications " +
				"WHERE user_id = ? " +
					"AND (expires_at IS NULL OR expires_at > ?) " +
					SqlUtil.generateSqlInCondition("notification_type", "AND", notificationTypes) +
				"ORDER BY created_at DESC, local_id DESC " + 
				"LIMIT ?", 
				ArrayUtil.merge(
					new String[][] {
						new String[] { userId + "", FormatUtil.formatISODateTimeUTC(new Date()) }, 
						SqlUtil.generateSqlInParameters(notificationTypes), 
						new String[] { limit + "" }
					}
				)
			);
			
			// A row that fails to parse is logged and skipped, so the list can be shorter than
			// limit. A failing query is not caught and reaches the caller, after the cursor is
			// closed.
			while (cursor.moveToNext()) {
				try {
					notifications.add(NotificationCursorParser.PARSER.parse(cursor));
				}
				catch (Exception e) { 
					LOGGER.error("Error while fetching notifications, message: " + e.getMessage());
				}
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return notifications;
	}
	
	/**
	 * Get notifications created before the specified notification
	 */
	public List getNotificationsByLastId (int userId, Notification.Type[] notificationTypes, String lastNotificationId, int limit) {
		List<Notification> notifications = new ArrayList<Notification>();
		
		// Get last notification
		Notification lastNotification = getNotificationByLocalId(userId, lastNotificationId);
		// When the anchor notification is not found, an empty list is returned and no page query
		// runs.
		if (lastNotification == null) {
			return notifications;
		}
		
		// Query to get notifications
		Cursor cursor = null;
		
		try {
			// Keyset paging continues strictly after the anchor in the same created_at DESC,
			// local_id DESC order. For an anchor at time T with local_id "b", a row at T with "a"
			// is returned and a row at T with "c" is not. Because local_id is TEXT, ties are
			// broken by string comparison.
			cursor = _db.rawQuery(
				"SELECT * " + 
				"FROM notifications " +
				"WHERE user_id = ? " +
					"AND (expires_at IS NULL OR expires_at > ?) " +
					"AND (created_at < ? OR (created_at = ? AND local_id < ?)) " +
					SqlUtil.generateSqlInCondition("notification_type", "AND", notificationTypes) +
				"ORDER BY created_at DESC, local_id DESC " + 
				"LIMIT ?", 
				ArrayUtil.merge(
					new String[][] {
						new String[] { userId + "", FormatUtil.formatISODateTimeUTC(new Date()), lastNotification.getCreatedAt(), lastNotification.getCreatedAt(), lastNotification.getLocalId() + "" }, 
						SqlUtil.generateSqlInParameters(notificationTypes),
						new String[] { limit + "" }
					}
				)
			);
			
			while (cursor.moveToNext()) {
				try {
					notifications.add(NotificationCursorParser.PARSER.parse(cursor));
				}
				catch (Exception e) { 
					LOGGER.error("Error while fetching notifications by last id, message: " + e.getMessage());
				}
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return notifications;
	}
	
	/**
	 * Get unread notifications
	 */
	public List getUnreadNotifications(int userId, Notification.Type[] notificationTypes) {
		List<Notification> notifications = new ArrayList<Notification>();
		Cursor cursor = null;
		
		try {
			// Unlike the paged queries, this one neither skips expired rows nor caps the result
			// count.
			cursor = _db.rawQuery(
				"SELECT * " + 
				"FROM notifications " +
				"WHERE user_id = ? " +
					"AND read_at IS NULL " +
					SqlUtil.generateSqlInCondition("notification_type", "AND", notificationTypes) +
				"ORDER BY created_at DESC, local_id DESC", 
				ArrayUtil.merge(
					new String[][] {
						new String[] { userId + "" }, 
						SqlUtil.generateSqlInParameters(notificationTypes)
					}
				)
			);
			
			while (cursor.moveToNext()) {
				try {
					notifications.add(NotificationCursorParser.PARSER.parse(cursor));
				}
				catch (Exception e) { 
					LOGGER.error("Error while fetching unread notifications, message: " + e.getMessage());
				}
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return notifications;
	}
	
	/**
	 * Get unseen notifications
	 */
	public List getUnseenNotifications (int userId, Notification.Type[] notificationTypes, Integer limit) {
		List<Notification> notifications = new ArrayList<Notification>();
		Cursor cursor = null;
		
		try {
			// When limit is null, the LIMIT clause is dropped and null takes the place of its
			// argument array, so all unseen rows are returned.
			cursor = _db.rawQuery(
				"SELECT * " + 
				"FROM notifications " +
				"WHERE user_id = ? " +
					"AND read_at IS NULL " +
					"AND seen_at IS NULL " +
					SqlUtil.generateSqlInCondition("notification_type", "AND", notificationTypes) +
				"ORDER BY created_at DESC, local_id DESC " + 
				(limit != null ? "LIMIT ?" : ""), 
				ArrayUtil.merge(
					new String[][] {
						new String[] { userId + "" }, 
						SqlUtil.generateSqlInParameters(notificationTypes), 
						(limit != null ? new String[] { limit + "" } : null)
					}
				)
			);
			
			while (cursor.moveToNext()) {
				try {
					notifications.add(NotificationCursorParser.PARSER.parse(cursor));
				}
				catch (Exception e) { 
					LOGGER.error("Error while fetching unseen notifications, message: " + e.getMessage());
				}
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return notifications;
	}
	
	/**
	 * Get a notification by local identifier
	 */
	public Notification getNotificationByLocalId (int userId, String localId) {
		Notification output = null;
		Cursor cursor = null;
		
		try {
			cursor = _db.rawQuery(
				"SELECT * " + 
				"FROM notifications " +
				"WHERE user_id = ? " +
					"AND local_id = ? " +
				"LIMIT 1", 
				new String[] { userId + "", localId }
			);
			
			// A missing row returns null. The finally block still closes the cursor.
			if (cursor.getCount() == 0) {
				return null; 
			}

			cursor.moveToFirst();
			// A parse failure is logged in the catch and output stays null, the same result as a
			// missing row.
			output = NotificationCursorParser.PARSER.parse(cursor);
		}
		catch (Exception e) { 
			LOGGER.error("Error while fetching notification by local id, message: " + e.getMessage());
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return output;
	}
	
	/**
	 * Get a notification by remote identifier
	 */
	public Notification getNotificationByRemoteId (int userId, int remoteId) {
		Notification output = null;
		Cursor cursor = null;
		
		try {
			cursor = _db.rawQuery(
				"SELECT * " + 
				"FROM notifications " +
				"WHERE user_id = ? " +
					"AND remote_id = ? " +
				"LIMIT 1", 
				new String[] { userId + "", remoteId + "" }
			);
			
			if (cursor.getCount() == 0) {
				return null; 
			}

			cursor.moveToFirst();
			output = NotificationCursorParser.PARSER.parse(cursor);
		}
		catch (Exception e) { 
			LOGGER.error("Error while fetching notification by remote id, message: " + e.getMessage());
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return output;
	}
	
	/**
	 * Insert a new notification
	 */
	public Notification insert (int userId, Notification notification) {
		// Prepare statement with sql
		SQLiteStatement stmt = null;
		
		try {
			// INSERT OR IGNORE means an existing (user_id, local_id) row is left untouched.
			// executeInsert then returns -1 and the method returns null.
			stmt = _db.compileStatement(
				"INSERT OR IGNORE INTO notifications (" +
					"user_id, " +
					"local_id, " +
					"remote_id, " +
					"notification_type, " +
					"created_at, " +
					"expires_at, " +
					"read_at, " +
					"seen_at, " +
					"notification" +
				") VALUES (" +
					"?, " + 
					"?, " + 
					"?, " + 
					"?, " + 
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
			stmt.bindString(2, notification.getLocalId());
			
			if (notification.getRemoteId() != null) {
				// The remote id is narrowed to int and then bound as a long. A missing remote id
				// becomes SQL NULL, which keeps the row eligible for trim.
				stmt.bindLong(3, notification.getRemoteId().intValue());
			}
			else {
				stmt.bindNull(3);
			}
			
			stmt.bindString(4, notification.getNotificationType().name());
			stmt.bindString(5, notification.getCreatedAt());
			
			if (notification.getExpiresAt() != null) {
				stmt.bindString(6, notification.getExpiresAt());
			}
			else {
				stmt.bindNull(6);
			}
			
			
			if (notification.getReadAt() != null) {
				stmt.bindString(7, notification.getReadAt());
			}
			else {
				stmt.bindNull(7);
			}

			if (notification.getSeenAt() != null) {
				stmt.bindString(8, notification.getSeenAt());
			}
			else {
				stmt.bindNull(8);
			}
			
			// The whole notification is stored as JSON beside the extracted columns. An encoding
			// failure is caught below and yields null.
			stmt.bindString(9, NotificationJsonParser.ENCODER.encode(notification).toString());
			
			// Bind complete, execute sql
			if (stmt.executeInsert() > 0) {
				// Reads the row back from the table so the caller gets the stored, re-parsed
				// object.
				return getNotificationByLocalId(userId, notification.getLocalId());
			}
		}
		catch (JSONException e) {
			LOGGER.error("Error while inserting notification, message: " + e.getMessage());
		}
		finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		
		// Reached when the insert was ignored or JSON encoding failed.
		return null;
	}
	
	/**
	 * Update a notification
	 */
	public Notification update(int userId, Notification notification) {
		// Prepare statement with sql
		SQLiteStatement stmt = null;
		
		try {
			// Only the timestamps and the JSON column change. remote_id and notification_type keep
			// their inserted values. Placeholders 6 and 7 select the row by its key.
			stmt = _db.compileStatement(
				"UPDATE OR IGNORE notifications " +
				"SET created_at = ?," +
					" read_at = ?," +
					" seen_at = ?," +
					" expires_at = ?," +
					" notification = ? " +
				"WHERE user_id = ?" +
					" AND local_id = ?"
			);
			
			// Bind all the params
			stmt.clearBindings();
			stmt.bindString(1, notification.getCreatedAt());
			
			if (notification.getReadAt() != null) {
				stmt.bindString(2, notification.getReadAt());
			} 
			else {
				stmt.bindNull(2);
			}
			
			if (notification.getSeenAt() != null) {
				stmt.bindString(3, notification.getSeenAt());
			} 
			else {
				stmt.bindNull(3);
			}
			
			if (notification.getExpiresAt() != null) {
				stmt.bindString(4, notification.getExpiresAt());
			}
			else {
				stmt.bindNull(4);
			}
			
			stmt.bindString(5, NotificationJsonParser.ENCODER.encode(notification).toString());
			stmt.bindLong(6, userId);
			stmt.bindString(7, notification.getLocalId());

			// Bind complete, execute sql
			if (stmt.executeUpdateDelete() > 0) {
				// When no row matches the key, nothing is updated and the method returns null.
				return getNotificationByLocalId(userId, notification.getLocalId());
			}
		}
		catch (JSONException e) {
			LOGGER.error("Error while updating notification, message: " + e.getMessage());
		} 
		finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		
		return null;
	}
	
	/**
	 * Delete a notification
	 */
	public boolean deleteByRemoteId (int userId, int remoteId) {
		// Prepare statement with sql
		SQLiteStatement stmt = null;
		
		try {
			// No catch here, so SQL errors propagate to the caller. The statement is still closed.
			// Returns true when at least one row was removed.
			stmt = _db.compileStatement(
				"DELETE FROM notifications " + 
				"WHERE user_id = ? " +
					"AND remote_id = ?"
			);

			// Bind all the params
			stmt.clearBindings();
			stmt.bindLong(1, userId);
			stmt.bindLong(2, remoteId);

			// Bind complete, execute sql
			return stmt.executeUpdateDelete() > 0;
		}
		finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	
	/**
	 * Clear table
	 */
	public void truncate(int userId) {
		LOGGER.debug("Truncate table for notifications");
		
		// Deletes only this user's rows. Other users' notifications stay.
		_db.execSQL(
			"DELETE FROM notifications WHERE user_id = ?", 
			new Object[] { userId }
		);
	}
	
	/**
	 * Mark specified notifications as read
	 */
	public boolean markAsRead (int userId, String[] notificationIds) {
		SQLiteStatement stmt = null;
		
		try {
			// Placeholders 1 and 2 hold the timestamp and user_id. The appended condition must
			// carry one placeholder per id, in array order, for the binding loop below.
			stmt = _db.compileStatement(
				"UPDATE OR IGNORE notifications " + 
				"SET read_at = ? " +
				"WHERE user_id = ? " + 
				SqlUtil.generateSqlInCondition("local_id", "AND", notificationIds)
			);

			stmt.clearBindings();
			stmt.bindString(1, FormatUtil.formatISODateTimeUTC(new Date()));
			stmt.bindLong(2, userId);
			
			// Binding starts at index 3 because indices 1 and 2 are already used. For ids
			// {"a","b"}, "a" goes to index 3 and "b" to index 4.
			for (int i = 0; i < notificationIds.length; i++) {
				stmt.bindString(i + 3, notificationIds[i]);
			}

			// Every listed row gets the same current time, including rows already marked read.
			// Returns true if any row matched.
			return stmt.executeUpdateDelete() > 0;
		}
		finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	
	/**
	 * Mark specified notifications as seen
	 */
	public boolean markAsSeen (int userId, String[] notificationIds) {
		SQLiteStatement stmt = null;
		
		try {
			// Binding follows the same layout as markAsRead, but the current time is written to
			// seen_at.
			stmt = _db.compileStatement(
				"UPDATE OR IGNORE notifications " + 
				"SET seen_at = ? " +
				"WHERE user_id = ? " + 
				SqlUtil.generateSqlInCondition("local_id", "AND", notificationIds)
			);

			// Bind all the params
			stmt.clearBindings();
			stmt.bindString(1, FormatUtil.formatISODateTimeUTC(new Date()));
			stmt.bindLong(2, userId);
			
			for (int i = 0; i < notificationIds.length; i++) {
				stmt.bindString(i + 3, notificationIds[i]);
			}

			// Bind complete, execute sql
			return stmt.executeUpdateDelete() > 0;
		}
		finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	
	/**
	 * Trim the table
	 */
	public void trim(int limit) {
		LOGGER.debug("Trim table to " + limit + " elements.");
		
		// Only rows without a remote_id are eligible, and they are taken across all users. The
		// newest limit of them by created_at, then local_id, are kept. Example: with limit 2 and
		// local-only rows a (oldest), b and c, row a is deleted. Rows that have a remote_id are
		// never removed here.
		_db.execSQL(
			"DELETE FROM notifications " +
			"WHERE remote_id IS NULL AND local_id NOT IN (" + 
				"SELECT local_id " +
				"FROM notifications " +
				"WHERE remote_id IS NULL " +
				"ORDER BY created_at DESC, local_id DESC " +
				"LIMIT ?" +
			")",
			new String[] { limit + "" }
		);
	}
}
