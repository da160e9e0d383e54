/*
 * Holds the search screen's state as one immutable value: the typed query, the chosen category,
 * whether the search bar is expanded, suggestions, the selected results tab and the list of
 * categories on offer. shouldShowBackButton derives the back button's visibility from three of
 * these fields. The companion object gives a blank starting state plus preset states that differ
 * only in query, results type or categories.
 */
package com.telmezo.android.radio.main.search

import com.telmezo.data.models.SearchCategory
import com.telmezo.data.models.SearchCategoryName
import com.telmezo.data.models.SearchSuggestion

data class SearchViewState(
    val query: String,
    val categorySelected: SearchCategory,
    val searchBarExpanded: Boolean,
    val searchSuggestions: List<SearchSuggestion>,
    val resultsType: ResultsType,
    val searchCategories: List<SearchCategory>
) {
    /**
     * True if any one of three holds: the bar is expanded, the query has at least one character,
     * or the selected category is not equal to SearchCategory.empty. For example, a collapsed bar,
     * query "" and no category gives false, and typing "a" alone makes it true.
     */
    fun shouldShowBackButton(): Boolean {
        return searchBarExpanded || query.count() > 0 || categorySelected != SearchCategory.empty
    }

    enum class ResultsType {
        ALL,
        PODCASTS,
        EPISODES
    }

    companion object {
        /**
         * Blank state with no query, no category, a collapsed bar and empty lists, so
         * shouldShowBackButton returns false for it.
         */
        val empty: SearchViewState = SearchViewState(
            query = "",
            categorySelected = SearchCategory.empty,
            searchSuggestions = listOf(),
            searchBarExpanded = false,
            resultsType = ResultsType.ALL,
            searchCategories = listOf()
        )

        /**
         * Same as empty, but with four sample categories whose permalinks are blank and whose
         * names are given in three languages. The first name is longer than the others.
         */
        val demoEmpty: SearchViewState = SearchViewState(
            query = "",
            categorySelected = SearchCategory.empty,
            searchSuggestions = listOf(),
            searchBarExpanded = false,
            resultsType = ResultsType.ALL,
            searchCategories = listOf(SearchCategory(
                name = SearchCategoryName(en = "Interesting title, but on multiple lines", it = "Titolo interessante, ma su più righe", es = "Título interesante, pero en varias líneas."),
                permalink = "",
                emoji = "🚀"
            ), SearchCategory(
                name = SearchCategoryName(en = "Interesting title", it = "Titolo interessante", es = "Título interesante"),
                permalink = "",
                emoji = "🎄"
            ), SearchCategory(
                name = SearchCategoryName(en = "Interesting title", it = "Titolo interessante", es = "Título interesante"),
                permalink = "",
                emoji = "🤩"
            ), SearchCategory(
                name = SearchCategoryName(en = "Interesting title", it = "Titolo interessante", es = "Título interesante"),
                permalink = "",
                emoji = "🌴"
            ))
        )

        /**
         * The query begins with '#', and because it is non-empty shouldShowBackButton returns
         * true.
         */
        private val demoHashtags: SearchViewState = SearchViewState(
            query = "#truecrime",
            categorySelected = SearchCategory.empty,
            searchSuggestions = listOf(),
            searchBarExpanded = false,
            resultsType = ResultsType.ALL,
            searchCategories = listOf()
        )

        /**
         * This and the next two presets share the query "true crime" and differ only in
         * resultsType: ALL, PODCASTS or EPISODES.
         */
        private val demoAll: SearchViewState = SearchViewState(
            query = "true crime",
            categorySelected = SearchCategory.empty,
            searchSuggestions = listOf(),
            searchBarExpanded = false,
            resultsType = ResultsType.ALL,
            searchCategories = listOf()
        )

        private val demoPodcasts: SearchViewState = SearchViewState(
            query = "true crime",
            categorySelected = SearchCategory.empty,
            searchSuggestions = listOf(),
            searchBarExpanded = false,
            resultsType = ResultsType.PODCASTS,
            searchCategories = listOf()
        )

        private val demoEpisodes: SearchViewState = SearchViewState(
            query = "true crime",
            categorySelected = SearchCategory.empty,
            searchSuggestions = listOf(),
            searchBarExpanded = false,
            resultsType = ResultsType.EPISODES,
            searchCategories = listOf()
        )
    }

}
