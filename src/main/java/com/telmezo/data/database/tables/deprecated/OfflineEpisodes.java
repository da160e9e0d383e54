/*
 * Reads Episode records from the legacy offline_episodes SQLite table, oldest created_at first,
 * and never creates or migrates that table: create() does nothing and upgrade() returns false.
 * getEpisodes() checks exists() before it queries, so a missing table gives an empty list.
 */
package com.telmezo.data.database.tables.deprecated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmezo.data.database.parsers.deprecated.OfflineEpisodeCursorParser;
import com.telmezo.data.database.tables.DatabaseTable;
import com.telmezo.data.models.Episode;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Legacy offline episodes table, kept only to read the episodes stored in it.
 */
public class OfflineEpisodes extends DatabaseTable {

    private static final Logger LOGGER = LoggerFactory.getLogger(OfflineEpisodes.class);

    public OfflineEpisodes(SQLiteDatabase db) {
        super(db, "offline_episodes");
    }

    @Override
    public void create()  {
        // Nothing to do, this table is deprecated and no longer needs to be created.
    }

    @Override
    public boolean upgrade(int oldVersion, int newVersion)  {
        return false;
    }


    public List<Episode> getEpisodes()  {

        List<Episode> result = new ArrayList<>();
        if (exists()) {

            Cursor cursor = null;
            try {
                cursor = _db.rawQuery("SELECT * FROM offline_episodes ORDER BY created_at ASC", new String[]{});
                while (cursor.moveToNext()) {
                    // Parse failures are caught for each row, so a bad row is logged and skipped
                    // while later rows are still read; a null from the parser is skipped as well.
                    try {
                        Episode episode = OfflineEpisodeCursorParser.PARSER.parse(cursor);
                        if (episode != null) {
                            result.add(episode);
                        }
                    } catch (Exception e) {
                        LOGGER.warn("Unable to decode liked episode from the old table, message: " + e.getMessage());
                    }
                }

            } catch (Throwable e) {
                // A failure of the query or the cursor ends the read but still returns the
                // episodes gathered so far, and the finally block closes the cursor in either
                // case.
                LOGGER.error("Unable to read liked episodes from the old table, message: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }

}
