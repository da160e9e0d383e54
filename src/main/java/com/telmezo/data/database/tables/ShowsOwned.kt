/*
 * Tracks which shows each user owns, as one row per user and show with the ownership date. insert
 * stores only shows flagged as owned, delete removes one pair, and truncate clears all of one
 * user's rows. Each method compiles its statement and closes it through use. Upgrading from any
 * version before 42 drops and recreates the table empty.
 */
package com.telmezo.data.database.tables

import android.database.sqlite.SQLiteDatabase
import com.telmezo.data.models.Show
import org.slf4j.LoggerFactory

class ShowsOwned(db: SQLiteDatabase) : DatabaseTable(db, TABLE_NAME) {

    companion object {
        const val TABLE_NAME = "shows_owned"
        private val LOGGER = LoggerFactory.getLogger(ShowsOwned::class.java)
    }

    override fun create() {
        // The composite key allows one row per user and show. The index orders each user's rows by
        // newest owned_at.
        _db.execSQL("CREATE TABLE $TABLE_NAME (user_id INTEGER NOT NULL, show_id INTEGER NOT NULL, owned_at TEXT NOT NULL, PRIMARY KEY (user_id, show_id))")
        _db.execSQL("CREATE INDEX ${TABLE_NAME}_user_id_owned_at_idx ON $TABLE_NAME (user_id, owned_at DESC)")
    }

    override fun upgrade(oldVersion: Int, newVersion: Int): Boolean {
        var updated = false
        if (oldVersion < 42) {
            _db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
            create()
            updated = true
        }
        return updated
    }

    fun insert(userId: Int, show: Show): Boolean {
        // A show not flagged as owned is rejected before any SQL runs, and the method returns
        // false.
        if (!show.isOwned) {
            return false
        }

        // A pair already stored is ignored and this returns false, so the first owned_at is kept.
        return _db.compileStatement("INSERT OR IGNORE INTO $TABLE_NAME (user_id, show_id, owned_at) VALUES (?, ?, ?)").use {
            it.clearBindings()
            it.bindLong(1, userId.toLong())
            it.bindLong(2, show.showId.toLong())
            it.bindString(3, show.ownedAt)
            it.executeInsert() > 0
        }
    }

    fun delete(userId: Int, showId: Int): Boolean {
        return _db.compileStatement("DELETE FROM $TABLE_NAME WHERE user_id = ? AND show_id = ?").use {
            it.clearBindings()
            it.bindLong(1, userId.toLong())
            it.bindLong(2, showId.toLong())
            it.executeUpdateDelete() > 0
        }
    }

    fun truncate(userId: Int) {
        // Other users' rows are left intact, and the count of deleted rows is discarded.
        _db.compileStatement("DELETE FROM $TABLE_NAME WHERE user_id = ?").use {
            it.clearBindings()
            it.bindLong(1, userId.toLong())
            it.executeUpdateDelete()
        }
    }
}
