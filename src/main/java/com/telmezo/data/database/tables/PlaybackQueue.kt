/*
 * Holds the playback queue as one row per episode, with its position stored as text. items reads
 * every row on each access, skips rows that fail to read, and returns whatever it collected if the
 * query itself fails. insert and delete change one episode at a time. Upgrading from any version
 * before 40 drops and recreates the table empty.
 */
package com.telmezo.data.database.tables

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.telmezo.data.models.PlaybackQueueItem
import org.slf4j.LoggerFactory

class PlaybackQueue(db: SQLiteDatabase) : DatabaseTable(db, TABLE_NAME) {

    private val logger = LoggerFactory.getLogger(PlaybackQueue::class.java)

    companion object {
        const val TABLE_NAME = "playback_queue"
    }

    override fun create() {
        // episode_id is the primary key, so an episode can be queued only once.
        _db.execSQL("CREATE TABLE $TABLE_NAME (episode_id INTEGER PRIMARY KEY," +
                "position TEXT NOT NULL)")
    }

    override fun upgrade(oldVersion: Int, newVersion: Int): Boolean {
        var updated = false
        if (oldVersion < 40) {
            _db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
            create()
            updated = true
        }
        return updated
    }

    /**
     * Fetch all items from the queue.
     */
    val items: List<PlaybackQueueItem> get() {
        val items: MutableList<PlaybackQueueItem> = ArrayList()
        try {
            val cursor: Cursor = _db.rawQuery("SELECT * FROM $TABLE_NAME", arrayOf<String>())
            cursor.use {
                while (cursor.moveToNext()) {
                    // A failure reading one row is logged and that row is left out, while the loop
                    // goes on.
                    try {
                        val episodeId = cursor.getInt(cursor.getColumnIndex("episode_id"))
                        val position = cursor.getString(cursor.getColumnIndex("position"))

                        items.add(PlaybackQueueItem(episodeId, position))
                    } catch (e: Exception) {
                        logger.error("Error while fetching playback queue: ${e.message}")
                    }
                }
            }
        } catch (e: Throwable) {
            logger.error("Error while fetching playback queue: ${e.message}")
        }

        return items
    }

    /**
     * Insert a playback queue item
     */
    fun insert(item: PlaybackQueueItem): Boolean {
        val statement =
            _db.compileStatement("INSERT OR IGNORE INTO $TABLE_NAME (episode_id, position) VALUES (?, ?)")

        return statement.use {
            it.clearBindings()
            it.bindLong(1, item.episodeId.toLong())
            it.bindString(2, item.position)
            it.executeInsert() > 0
        }
    }

    /**
     * Delete an item from the queue
     */
    fun delete(episodeId: Int):Boolean {
        val statement = _db.compileStatement("DELETE FROM $TABLE_NAME WHERE episode_id = ?")
        return statement.use {
            it.clearBindings()
            it.bindLong(1, episodeId.toLong())
            it.executeUpdateDelete() > 0
        }
    }
}
