/*
 * Stores one offline-download record per episode in SQLite: when it went offline, a status name
 * and an optional local file path. Both insert and update refuse an episode that lacks an offline
 * date or a status, so the NOT NULL columns always get values. Each write compiles a statement,
 * binds its parameters in placeholder order and closes it through use, then returns whether any
 * row changed. Upgrading from any version before 34 drops and rebuilds the table, which discards
 * its rows.
 */
package com.telmezo.data.database.tables

import android.database.sqlite.SQLiteDatabase
import com.telmezo.data.models.Episode
import com.telmezo.data.util.StringUtil
import org.slf4j.LoggerFactory

open class EpisodesOfflines(db: SQLiteDatabase) : DatabaseTable(db, TABLE_NAME) {

    private val LOGGER = LoggerFactory.getLogger(EpisodesOfflines::class.java)

    companion object {
        const val TABLE_NAME = "episodes_offlines"
    }

    override fun create() {
        // episode_id is the primary key, so the table holds at most one row per episode.
        _db.execSQL("CREATE TABLE $TABLE_NAME (episode_id INTEGER NOT NULL, offline_at TEXT NOT NULL, offline_status TEXT NOT NULL, offline_filepath TEXT, PRIMARY KEY (episode_id))")
        _db.execSQL("CREATE INDEX ${TABLE_NAME}_offline_at_idx ON $TABLE_NAME (offline_at DESC)")
    }

    override fun upgrade(oldVersion: Int, newVersion: Int): Boolean {
        var updated = false
        if (oldVersion < 34) {
            _db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
            create()
            updated = true
        }
        return updated
    }

    /**
     * Insert an episode
     */
    open fun insert(episode: Episode): Boolean {
        // This returns false before any SQL runs, because a stored row needs both values.
        if (StringUtil.isEmpty(episode.offlineAt) || episode.offlineStatus == null) {
            return false
        }

        // OR IGNORE turns a second insert for the same episode_id into a no-op. executeInsert then
        // returns -1, so this returns false and the old row stays as it was; only update changes
        // it.
        val statement = _db.compileStatement("INSERT OR IGNORE INTO $TABLE_NAME (episode_id, offline_at, offline_status, offline_filepath) VALUES (?, ?, ?, ?)")
        return statement.use {
            it.clearBindings()
            it.bindLong(1, episode.episodeId.toLong())
            it.bindString(2, episode.offlineAt)
            // The status is stored as its name text, which is the text that resetDownloadingState
            // matches.
            it.bindString(3, episode.offlineStatus?.name)

            if (episode.offlineFilepath != null) {
                it.bindString(4, episode.offlineFilepath)
            } else {
                it.bindNull(4)
            }

            it.executeInsert() > 0
        }
    }

    /**
     * Update an episode offline
     */
    open fun update(episode: Episode): Boolean {
        if (StringUtil.isEmpty(episode.offlineAt) || episode.offlineStatus == null) {
            return false
        }

        // The row is keyed on episode_id and all three offline columns are rewritten. If no row
        // exists for the episode, nothing changes and the method returns false.
        val statement = _db.compileStatement("UPDATE $TABLE_NAME SET offline_at = ?, offline_status = ?, offline_filepath = ? WHERE episode_id = ?")
        return statement.use {
            it.clearBindings()
            it.bindString(1, episode.offlineAt)
            it.bindString(2, episode.offlineStatus?.name)

            if (episode.offlineFilepath != null) {
                it.bindString(3, episode.offlineFilepath)
            } else {
                it.bindNull(3)
            }

            it.bindLong(4, episode.episodeId.toLong())
            it.executeUpdateDelete() > 0
        }
    }

    /**
     * Delete an episode
     */
    open fun delete(episodeId: Int):Boolean {
        val statement = _db.compileStatement("DELETE FROM $TABLE_NAME WHERE episode_id = ?")
        return statement.use {
            it.clearBindings()
            it.bindLong(1, episodeId.toLong())
            it.executeUpdateDelete() > 0
        }
    }

    /**
     * Get the number of offline episodes
     */
    open fun getCount(): Long {
        // Any query failure is logged and reported as 0, so a caller can't tell an error from an
        // empty table.
        try {
            val cursor = _db.rawQuery("SELECT COUNT(*) FROM $TABLE_NAME", arrayOf<String>())
            return cursor.use {
                // COUNT(*) without GROUP BY always yields one row, so the zero-row branch only
                // guards. The value is read from column 0 of that row.
                if (cursor.count == 0) {
                    return@use 0
                } else {
                    cursor.moveToFirst()
                    return@use cursor.getLong(0)
                }
            }
        } catch (e: Exception) {
            LOGGER.error("Error while fetching offline episodes count, message: ${e.message}")
        }
        return 0
    }

    /**
     * Moves every episode left in "DOWNLOADING" state back to "WAITING", so that it can be
     * downloaded again.
     */
    open fun resetDownloadingState(): Boolean {
        // The literal status texts bound below must equal the names that insert and update store.
        val statement =
            _db.compileStatement("UPDATE ${EpisodesOfflines.TABLE_NAME} SET offline_status = ? WHERE offline_status = ?")

        return statement.use {
            it.clearBindings()
            it.bindString(1, "WAITING")
            it.bindString(2, "DOWNLOADING")

            // This touches every matching row at once. A false result means no row was
            // DOWNLOADING, and nothing is logged.
            var hasChange = it.executeUpdateDelete() > 0

            if(hasChange) {
                LOGGER.debug("Fixed downloading offline episodes state.")
            }

            return@use hasChange
        }
    }
}
