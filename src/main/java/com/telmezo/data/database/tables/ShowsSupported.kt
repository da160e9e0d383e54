/*
 * Keeps, for each user, the set of shows marked as supported and when that happened, in a SQLite
 * table keyed by user and show. create builds the table and an index, and upgrade rebuilds it for
 * old schema versions. insert, delete and truncate each compile a statement, bind its parameters,
 * run it and close it in a finally block.
 */
package com.telmezo.data.database.tables

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import com.telmezo.data.models.Show
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ShowsSupported(db: SQLiteDatabase) : DatabaseTable(db, "shows_supported") {

    private val LOGGER: Logger = LoggerFactory.getLogger(ShowsSupported::class.java)

    companion object {

    }

    override fun create() {
        _db.execSQL("" +
                "CREATE TABLE shows_supported (" +
                "user_id INTEGER NOT NULL, " +
                "show_id INTEGER NOT NULL, " +
                "supported_at TEXT NOT NULL, " +
                "PRIMARY KEY (user_id, show_id)" +
                ")")

        // The index leads with user_id, so lookups for one user ordered by supported_at can read
        // rows in index order.
        _db.execSQL("CREATE INDEX shows_supported_user_id_supported_at_idx ON shows_supported (user_id, supported_at ASC)")

    }

    override fun upgrade(oldVersion: Int, newVersion: Int): Boolean {
        // Below version 38 the table is dropped and rebuilt, so every stored row is lost; the
        // result is true only when this rebuild ran.
        if (oldVersion < 38) {
            _db.execSQL("DROP TABLE IF EXISTS shows_supported")

            create()

            return true
        } else {
            return false
        }
    }

    /*
    * Inserts a show into the supported list table.
    */
    fun insert(userId: Int, show: Show): Boolean {

        // Shows not flagged as supported are never written, and the call returns false.
        if (!show.isSupported) {
            return false
        }

        var stmt: SQLiteStatement? = null

        try {
            // OR IGNORE skips a row whose (user_id, show_id) already exists; executeInsert then
            // returns -1, so the result is false.
            stmt = _db.compileStatement("INSERT OR IGNORE INTO shows_supported (user_id, show_id, supported_at) VALUES (?, ?, ?)")
            stmt.clearBindings()
            stmt.bindLong(1, userId.toLong())
            stmt.bindLong(2, show.showId.toLong())
            stmt.bindString(3, show.supportedAt)

            return stmt.executeInsert() > 0
        } finally {
            // Closing in finally releases the statement even when binding or execution throws.
            stmt?.close()
        }

    }

    /*
    * Delete the show from the supported list
    */
    fun delete(userId: Int, showId: Int): Boolean {

        var stmt: SQLiteStatement? = null

        try {
            stmt = _db.compileStatement("DELETE FROM shows_supported WHERE user_id = ? AND show_id = ?")
            stmt.clearBindings()
            stmt.bindLong(1, userId.toLong())
            stmt.bindLong(2, showId.toLong())

            // True only when a row for this user and show existed and was removed.
            return stmt.executeUpdateDelete() > 0
        } finally {
            stmt?.close()
        }

    }

    /*
    * Clear the whole table for a user.
    */
    fun truncate(userId: Int) {
        var stmt: SQLiteStatement? = null

        try {
            stmt = _db.compileStatement("DELETE FROM shows_supported WHERE user_id = ?")
            stmt.clearBindings()
            stmt.bindLong(1, userId.toLong())

            // The deleted row count is ignored, so a user with no rows is not an error.
            stmt.executeUpdateDelete()
        } finally {
            stmt?.close()
        }
    }

}
