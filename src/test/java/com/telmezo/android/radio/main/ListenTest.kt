/*
 * Tests the search-suggestion repository directly on a database from DomainTestEnv, with no
 * activity running. It inserts two queries, reads them back as a set, then deletes one using the
 * object read from the database and checks that only the other remains.
 */
package com.telmezo.android.radio.main

import com.telmezo.DomainTestEnv
import com.telmezo.data.models.SearchSuggestion
import com.telmezo.data.repositories.SearchSuggestionRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Past search queries as the search bar lists them (Discover, Search and the user-shows lists run in
 * DiscoverTest, SearchTest and LibraryTest through the app).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ListenTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own environment.
     */
    private val env = DomainTestEnv("listen")

    /**
     * Stopping the environment after each test keeps its database from reaching the next test.
     */
    @After
    fun stop() = env.stop()

    /** Past queries are kept (the search bar lists them) and can be deleted one by one. */
    @Test
    fun recentQueriesKeptAndDeletable() {
        val suggestions = SearchSuggestionRepository(env.database)
        suggestions.insertSearchSuggestion(SearchSuggestion("moon"))
        suggestions.insertSearchSuggestion(SearchSuggestion("kitchen"))
        // Compared as a set, because the order of suggestions is not part of the check.
        assertEquals(setOf("moon", "kitchen"), suggestions.getSearchSuggestions().map { it.text }.toSet())

        // Deletes the object as read back from the database, not a newly built one.
        suggestions.deleteSearchSuggestion(suggestions.getSearchSuggestions().first { it.text == "moon" })
        assertEquals(listOf("kitchen"), suggestions.getSearchSuggestions().map { it.text })
    }
}
