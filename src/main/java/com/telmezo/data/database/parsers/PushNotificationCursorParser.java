/*
 * Rebuilds a push notification from a row whose columns are all required; getColumnIndexOrThrow
 * fails on any column the query lacks.
 */
package com.telmezo.data.database.parsers;

import android.database.Cursor;

import com.telmezo.data.models.PushNotification;

import org.json.JSONObject;

public class PushNotificationCursorParser {

    public static final CursorParser<PushNotification> PARSER = new CursorParser<PushNotification>() {
        @Override
        public PushNotification parse(Cursor cursor) throws Exception {
            // The action text must name a PushNotification.Action constant exactly, or valueOf
            // throws. The data column must hold a JSON object, or the JSONObject constructor
            // throws JSONException.
            return new PushNotification(
                    cursor.getInt(cursor.getColumnIndexOrThrow("notification_id")),
                    PushNotification.Action.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("action")))
                )
                .setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")))
                .setData(new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("data"))));
        }
    };
}
