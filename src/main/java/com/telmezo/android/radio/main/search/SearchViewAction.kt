/*
 * Lists every event the search screen can send to SearchViewModel.handle, which routes each one to
 * a single private method. The first group edits the query and the search bar, the middle group
 * changes how results and suggestions show, and the last group asks a data provider for elements.
 */
package com.telmezo.android.radio.main.search

import com.telmezo.data.models.SearchCategory
import com.telmezo.data.models.SearchSuggestion

sealed class SearchViewAction
{
    data class SelectCategory(val category: SearchCategory): SearchViewAction()
    data class SearchQuery(val query: String): SearchViewAction()
    data class UpdateQuery(val query: String): SearchViewAction()
    data class UpdateSearchBarExpanded(val isExpanded: Boolean): SearchViewAction()
    // Handled by emptying only the query; results already loaded stay in place.
    data object ClearSearchBar: SearchViewAction()
    data object StartVoiceSearch: SearchViewAction()

    data class UpdateResultsType(val type: SearchViewState.ResultsType): SearchViewAction()
    data class DeleteSearchSuggestion(val searchSuggestion: SearchSuggestion): SearchViewAction()

    data object FetchCategoryResults: SearchViewAction()
    // fromHashtags picks the hashtag results provider instead of the plain episode results
    // provider.
    data class  GetEpisodeResults(val fromHashtags: Boolean): SearchViewAction()
    data object FetchShowResults: SearchViewAction()
}
