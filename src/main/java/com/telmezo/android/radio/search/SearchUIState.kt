/*
 * Immutable snapshot of the search screen state, with defaults for an inactive, empty search.
 */
package com.telmezo.android.radio.search

data class SearchUIState (
    val query: String = "",
    val searchBarActive: Boolean = false,
    val searchSuggestions: List<String> = listOf(),
    val showOnlyShows: Boolean = false,
    val showMiniPlayer: Boolean = false
)
