/*
 * Rebuilds a show from the JSON in its show column, then applies each user group whose marker
 * column the query selected: favorite data, episode sorting override, support and ownership.
 * Groups that were not selected leave the JSON's values unchanged.
 */
package com.telmezo.data.database.parsers;

import android.database.Cursor;

import com.telmezo.data.models.Show;
import com.telmezo.data.parsers.ShowJsonParser;

import org.json.JSONObject;

/**
 * Reads a show row: the stored JSON, then the user's columns of the joined tables (favorite,
 * sorting, supported, owned).
 */
public class ShowCursorParser {

    public static final CursorParser<Show> PARSER = new CursorParser<Show>() {
        @Override
        public Show parse(Cursor cursor) throws Exception {
            Show show = ShowJsonParser.DECODER.decode(new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("show"))));

            if (EpisodeCursorParser._has(cursor, "favorited_at")) {
                show.setFavoritedAt(EpisodeCursorParser._string(cursor, "favorited_at"));
                show.setLastSeenAt(EpisodeCursorParser._string(cursor, "favorited_last_seen_at"));
                // Flags are stored as integers: any positive value is true, while 0, NULL or a
                // missing column give false through _int.
                show.setAutoDownloadEnabled(_int(cursor, "favorited_autodownload_enabled") > 0);
                show.setNotificationsEnabled(_int(cursor, "favorited_notifications_enabled") > 0);

                // The later of the column's and the JSON's last-episode time wins. The comparison
                // is on the strings, which orders timestamps correctly only when both use the same
                // fixed-width format. When the JSON has no time, the column's value is taken as
                // is.
                String lastEpisodeAt = EpisodeCursorParser._string(cursor, "favorited_last_episode_at");
                if (lastEpisodeAt != null && (show.getLastEpisodeAt() == null || lastEpisodeAt.compareTo(show.getLastEpisodeAt()) > 0)) {
                    show.setLastEpisodeAt(lastEpisodeAt);
                }
            }
            if (EpisodeCursorParser._has(cursor, "override_episodes_sorting")) {
                show.setOverrideEpisodesSorting(EpisodeCursorParser._string(cursor, "override_episodes_sorting"));
            }
            if (EpisodeCursorParser._has(cursor, "supported_at")) {
                show.setSupportedAt(EpisodeCursorParser._string(cursor, "supported_at"));
            }
            if (EpisodeCursorParser._has(cursor, "owned_at")) {
                show.setOwnedAt(EpisodeCursorParser._string(cursor, "owned_at"));
            }

            return show;
        }
    };

    /**
     * Like _string, but for integers, with 0 for a missing column or NULL value.
     */
    private static int _int(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }
}
