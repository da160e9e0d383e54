/*
 * Rebuilds a queued job from a row. The names, key, creation time, delay and payload come straight
 * from their columns, while the user and API token are rebuilt only when the row holds them.
 */
package com.telmezo.data.database.parsers;

import android.database.Cursor;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.ApiTokenJsonParser;
import com.telmezo.data.queues.QueuedJob;

import org.json.JSONObject;

/**
 * Reads a queued_jobs row. The job's user comes back as a user with only its id (none for id 0).
 */
public class QueuedJobCursorParser {

    public static final CursorParser<QueuedJob> PARSER = new CursorParser<QueuedJob>() {
        @Override
        public QueuedJob parse(Cursor cursor) throws Exception {
            // SQLite cursors read a NULL integer as 0, so a NULL user_id also leads to no user.
            int userId = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
            // The token is stored as JSON text and decoded with the token parser; a NULL or
            // unselected column gives no token.
            String token = EpisodeCursorParser._string(cursor, "api_token");

            // The payload column must hold JSON object text, or the JSONObject constructor throws
            // JSONException.
            return new QueuedJob(
                cursor.getString(cursor.getColumnIndexOrThrow("queue_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("job_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("job_key")),
                cursor.getString(cursor.getColumnIndexOrThrow("created_at")),
                cursor.getLong(cursor.getColumnIndexOrThrow("delay")),
                userId > 0 ? new User(userId) : null,
                token != null ? (ApiToken) ApiTokenJsonParser.DECODER.decode(new JSONObject(token)) : null,
                new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("payload")))
            );
        }
    };
}
