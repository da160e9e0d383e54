/*
 * Binds one SearchSuggestion to a search callback, so running the action searches for that
 * suggestion's text.
 */
package com.telmezo.android.radio.search

import com.telmezo.data.models.SearchSuggestion
import kotlin.jvm.internal.Lambda

private class SearchSuggestionAction(
    val searchQuery: (String) -> Unit,
    val suggestion: SearchSuggestion,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        searchQuery(suggestion.text)
    }
}
