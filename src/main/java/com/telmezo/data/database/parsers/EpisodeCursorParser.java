/*
 * Rebuilds an episode from a row. The JSON in the episode column gives the base model, and each
 * group of user columns is applied only when the query selected its marker column, so a query
 * without that join leaves the JSON's values in place. The package-wide helpers _has and _string
 * are reused by the notification, queued job and show readers.
 */
package com.telmezo.data.database.parsers;

import android.database.Cursor;

import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.EpisodeJsonParser;

import org.json.JSONObject;

/**
 * Reads an episode row: the stored JSON, then the per-user columns of the joined tables
 * (likes, bookmarks, plays, auto downloads, offlines, releases, queue) when the query has them.
 */
public class EpisodeCursorParser {

    public static final CursorParser<Episode> PARSER = new CursorParser<Episode>() {
        @Override
        public Episode parse(Cursor cursor) throws Exception {
            // The episode column is required: getColumnIndexOrThrow throws
            // IllegalArgumentException when the query lacks it.
            Episode episode = EpisodeJsonParser.DECODER.decode(new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("episode"))));

            if (_has(cursor, "position")) {
                // Enqueued means the position column holds a value in this row; a NULL position
                // gives false.
                episode.setEnqueued(!cursor.isNull(cursor.getColumnIndex("position")));
            }
            if (_has(cursor, "liked_at")) {
                episode.setLikedAt(_string(cursor, "liked_at"));
            }
            if (_has(cursor, "bookmarked_at")) {
                episode.setBookmarkedAt(_string(cursor, "bookmarked_at"));
            }
            if (_has(cursor, "played_at")) {
                episode.setPlayedAt(_string(cursor, "played_at"));
                // Progress is null, not zero, when played_progress is unselected or NULL.
                int progress = cursor.getColumnIndex("played_progress");
                episode.setProgress(progress < 0 || cursor.isNull(progress) ? null : cursor.getLong(progress));
                episode.setCompletedAt(_string(cursor, "played_completed_at"));
            }
            if (_has(cursor, "autodownloaded_at")) {
                episode.setAutoDownloadedAt(_string(cursor, "autodownloaded_at"));
            }
            if (_has(cursor, "offline_status")) {
                String status = _string(cursor, "offline_status");
                episode.setOfflineAt(_string(cursor, "offline_at"));
                // A NULL status maps to NONE. Any other text must be the exact name of an
                // OfflineStatus constant, or valueOf throws IllegalArgumentException.
                episode.setOfflineStatus(status == null ? Episode.OfflineStatus.NONE : Episode.OfflineStatus.valueOf(status));
                episode.setOfflineFilepath(_string(cursor, "offline_filepath"));
            }
            if (_has(cursor, "released_at")) {
                episode.setReleasedAt(_string(cursor, "released_at"));
            }

            return episode;
        }
    };

    /**
     * getColumnIndex gives -1 for a column the query did not select.
     */
    static boolean _has(Cursor cursor, String column) {
        return cursor.getColumnIndex(column) >= 0;
    }

    /**
     * Gives null both for an unselected column and for a NULL value, so callers cannot tell the
     * two apart.
     */
    static String _string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }
}
