/*
 * Drives the Search tab through its single text field: search types a query and submits it, and
 * each step waits for its results. Tapping a category shows its shows, a plain query finds shows
 * and episodes, and a #hashtag finds episodes. At the end the suggestion repository from the graph
 * must hold every submitted query, the hashtag one included.
 */
package com.telmezo.android.radio.main

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import com.telmezo.AppTest
import com.telmezo.data.repositories.SearchSuggestionRepository
import org.junit.Assert.assertEquals
import org.junit.Test

/** The Search tab finds shows and episodes by text, episodes by #hashtag, shows by category; queries are kept. */
class SearchTest : AppTest() {
    /**
     * The field is found as the only node with a set-text action: the click focuses it, the
     * replacement clears the previous query, and the IME action submits.
     */
    private fun search(query: String) = compose.onNode(androidx.compose.ui.test.hasSetTextAction()).run {
        performClick()
        performTextReplacement(query)
        performImeAction()
    }

    @Test
    fun searchesByTextHashtagAndCategory() {
        launch<MainActivity>()
        compose.onNodeWithTag("tab_Search").performClick()
        // The category appears once the categories have loaded.
        waitForText("Science")
        compose.onNodeWithText("Science").performClick()
        waitForText("Night Sky Notes")

        search("kitchen")
        waitForText("Kitchen Stories")
        search("moon")
        compose.onAllNodesWithText("Episodes").onFirst().performClick() // the episodes-only results
        waitForText("The Moon tonight")
        search("#meteor")
        waitForText("Meteor showers")

        val kept = provided<SearchSuggestionRepository>("provideSearchSuggestionRepositoryProvider").getSearchSuggestions()
        // The tapped category was not typed, so it is not among the kept queries.
        assertEquals(setOf("kitchen", "moon", "#meteor"), kept.map { it.text }.toSet())
    }
}
