/*
 * Stores search suggestion texts with their creation times. text is the primary key, so inserting
 * an existing text replaces that row along with its timestamp. getSearchSuggestions returns the
 * newest entries first, up to a limit, and delete removes one text. Upgrading from any version
 * before 39 rebuilds the table empty.
 */
package com.telmezo.data.database.tables

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.telmezo.data.models.SearchSuggestion
import org.slf4j.LoggerFactory

class SearchSuggestions(db: SQLiteDatabase) : DatabaseTable(db, TABLE_NAME) {

    private val LOGGER = LoggerFactory.getLogger(SearchSuggestions::class.java)

    companion object {
        const val TABLE_NAME = "search_suggestions"
    }

    override fun create() {
        _db.execSQL("CREATE TABLE $TABLE_NAME (text TEXT PRIMARY KEY, created_at TEXT NOT NULL)")
    }

    override fun upgrade(oldVersion: Int, newVersion: Int): Boolean {
        var updated = false
        if (oldVersion < 39) {
            _db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
            create()
            updated = true
        }
        return updated
    }

    /**
     * Insert a search suggestion
     */
    fun insert(searchSuggestion: SearchSuggestion): Boolean {
        val statement =
            _db.compileStatement("INSERT OR REPLACE INTO $TABLE_NAME (text, created_at) VALUES (?, ?)")

        return statement.use {
            it.clearBindings()
            it.bindString(1, searchSuggestion.text)
            it.bindString(2, searchSuggestion.createdAt)
            it.executeInsert() > 0
        }
    }

    /**
     * Delete an item from the search suggestions
     */
    fun delete(searchSuggestion: SearchSuggestion):Boolean {
        // The match is on the exact text, which is the primary key, so at most one row is removed.
        val statement = _db.compileStatement("DELETE FROM $TABLE_NAME WHERE text = ?")
        return statement.use {
            it.clearBindings()
            it.bindString(1, searchSuggestion.text)
            it.executeUpdateDelete() > 0
        }
    }

    /**
     * Get a list of recent search suggestions
     */
    fun getSearchSuggestions(maxSuggestions: Int = 20): List<SearchSuggestion> {
        val items: MutableList<SearchSuggestion> = ArrayList()
        try {
            // The limit is bound as a string to LIMIT ?. created_at is compared as text, so
            // newest-first order holds only if timestamps sort lexically, as a fixed-width ISO
            // format does.
            val cursor: Cursor = _db.rawQuery("SELECT * FROM $TABLE_NAME ORDER BY created_at DESC LIMIT ?", arrayOf<String>(maxSuggestions.toString()))
            cursor.use {
                while (cursor.moveToNext()) {
                    // A row that fails to read is logged and skipped, so fewer than maxSuggestions
                    // entries may come back.
                    try {
                        val text = cursor.getString(cursor.getColumnIndex("text"))
                        val createdAt = cursor.getString(cursor.getColumnIndex("created_at"))

                        items.add(SearchSuggestion(text, createdAt))
                    } catch (e: Exception) {
                        LOGGER.error("Error while fetching search suggestions: ${e.message}")
                    }
                }
            }
        } catch (e: Throwable) {
            // Catching every type of exception and logging to avoid breaking the flow;
            // the suggestions read so far are still returned
            LOGGER.error("Error while fetching search suggestions: ${e.message}")
        }

        return items
    }
}
