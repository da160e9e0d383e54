/*
 * Rebuilds a notification from the JSON in its notification column. It then overwrites the local
 * id, remote id and the seen, read and expiry times from their own columns.
 */
package com.telmezo.data.database.parsers;

import android.database.Cursor;

import com.telmezo.data.models.Notification;
import com.telmezo.data.parsers.NotificationJsonParser;

import org.json.JSONObject;

/**
 * Reads a notification row: the stored JSON, then the columns that change after it was stored
 * (seen, read, expiry).
 */
public class NotificationCursorParser {

    public static final CursorParser<Notification> PARSER = new CursorParser<Notification>() {
        @Override
        public Notification parse(Cursor cursor) throws Exception {
            Notification notification = NotificationJsonParser.DECODER.decode(new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("notification"))));

            // Unlike the episode reader, these setters run whether or not the column was selected,
            // so a missing column sets the field to null instead of keeping the JSON's value.
            notification.setLocalId(EpisodeCursorParser._string(cursor, "local_id"));
            int remoteId = cursor.getColumnIndex("remote_id");
            // remote_id is boxed, so a missing or NULL id stays null instead of reading as 0.
            notification.setRemoteId(remoteId < 0 || cursor.isNull(remoteId) ? null : cursor.getInt(remoteId));
            notification.setSeenAt(EpisodeCursorParser._string(cursor, "seen_at"));
            notification.setReadAt(EpisodeCursorParser._string(cursor, "read_at"));
            notification.setExpiresAt(EpisodeCursorParser._string(cursor, "expires_at"));

            return notification;
        }
    };
}
