/*
 * Records which episodes were released to which user, as one row per user and episode with its
 * release date. insert skips episodes with no release date and ignores pairs already stored.
 * getCount counts one user's rows, and trim deletes rows past a size limit ranked by released_at.
 * Upgrading from any version before 36 drops and rebuilds the table empty.
 */
package com.telmezo.data.database.tables

import android.database.sqlite.SQLiteDatabase
import com.telmezo.data.models.Episode
import com.telmezo.data.util.StringUtil
import org.slf4j.LoggerFactory

open class EpisodesReleases(db: SQLiteDatabase) : DatabaseTable(db, TABLE_NAME) {

    private val LOGGER = LoggerFactory.getLogger(EpisodesReleases::class.java)

    companion object {
        const val TABLE_NAME = "episodes_releases"
    }

    override fun create() {
        // The composite key lets the same episode appear once per user. The index on user_id and
        // descending released_at matches per-user newest-first reads.
        _db.execSQL("CREATE TABLE $TABLE_NAME (user_id INTEGER NOT NULL, episode_id INTEGER NOT NULL, released_at TEXT NOT NULL, PRIMARY KEY (user_id, episode_id))")
        _db.execSQL("CREATE INDEX ${TABLE_NAME}_user_id_released_at_idx ON $TABLE_NAME (user_id, released_at DESC)")
    }

    override fun upgrade(oldVersion: Int, newVersion: Int): Boolean {
        var updated = false
        if (oldVersion < 36) {
            _db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
            create()
            updated = true
        }
        return updated
    }

    /**
     * Insert a release episode
     */
    open fun insert(userId: Int, episode: Episode): Boolean {
        if (StringUtil.isEmpty(episode.releasedAt)) {
            return false
        }

        // OR IGNORE leaves an existing pair untouched. executeInsert then returns -1, so a
        // duplicate reports false.
        val statement = _db.compileStatement("INSERT OR IGNORE INTO $TABLE_NAME (user_id, episode_id, released_at) VALUES (?, ?, ?)")
        return statement.use {
            it.clearBindings()
            it.bindLong(1, userId.toLong())
            it.bindLong(2, episode.episodeId.toLong())
            it.bindString(3, episode.releasedAt)
            it.executeInsert() > 0
        }
    }

    /**
     * Get the number of release episodes
     */
    open fun getCount(userId: Int): Long {
        try {
            // The user id is passed as a string argument. On any failure the error is logged and 0
            // is returned.
            val cursor = _db.rawQuery("SELECT COUNT(*) FROM $TABLE_NAME WHERE user_id = ?", arrayOf("" + userId))
            return cursor.use {
                if (it.count == 0) {
                    return@use 0
                } else {
                    it.moveToFirst()
                    return@use it.getLong(0)
                }
            }
        } catch (e: Exception) {
            LOGGER.error("Error while fetching offline episodes count, message: ${e.message}")
        }
        return 0
    }

    /**
     * Trim the table so that it contains the most recent X episodes
     */
    open fun trim(length: Int) {
        LOGGER.debug("Trim table $TABLE_NAME to $length elements")
        // The subquery ranks rows of all users together and keeps the episode_ids of the newest
        // length rows. Every row whose episode_id is not among them is deleted, whatever its
        // user_id. Example: with length 2 and episodes A, B, C released newest first, rows for C
        // go. A length of 0 empties the table.
        val statement = _db.compileStatement("DELETE FROM $TABLE_NAME WHERE episode_id NOT IN (SELECT episode_id FROM $TABLE_NAME ORDER BY released_at DESC LIMIT ?)")
        statement.use {
            it.clearBindings()
            it.bindLong(1, length.toLong())
            it.executeUpdateDelete()
        }
    }
}
