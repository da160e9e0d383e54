/*
 * Wraps the SearchSuggestions table, fetching the table on every call. Reads swallow failures and
 * return an empty list, while inserts and deletes return the table's boolean and let exceptions
 * propagate.
 */
package com.telmezo.data.repositories

import com.telmezo.data.database.DatabaseManager
import com.telmezo.data.database.tables.SearchSuggestions
import com.telmezo.data.models.SearchSuggestion
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Handle the saved recent search suggestions.
 *
 */
class SearchSuggestionRepository(private val database: DatabaseManager) {

    /**
     * Used only to record read failures.
     */
    private val LOGGER: Logger = LoggerFactory.getLogger(SearchSuggestionRepository::class.java)

    /**
     * Fetch search suggestions from table.
     */
    fun getSearchSuggestions(): List<SearchSuggestion> {
        // Any exception is logged with its message alone and turned into an empty list, so callers
        // cannot tell a failed read from an empty table.
        return try {
            (database.getTable(SearchSuggestions::class.java) as SearchSuggestions).getSearchSuggestions()
        }
        catch (exception: Exception) {
            LOGGER.error("Error while fetching search suggestions: ${exception.message}")
            listOf()
        }
    }

    /**
     * Insert new search suggestions into the database.
     */
    fun insertSearchSuggestion(searchSuggestion: SearchSuggestion): Boolean {
        return (database.getTable(SearchSuggestions::class.java) as SearchSuggestions).insert(searchSuggestion)
    }

    /**
     * Delete a search suggestion from the database.
     */
    fun deleteSearchSuggestion(searchSuggestion: SearchSuggestion): Boolean {
        return (database.getTable(SearchSuggestions::class.java) as SearchSuggestions).delete(searchSuggestion)
    }

}
