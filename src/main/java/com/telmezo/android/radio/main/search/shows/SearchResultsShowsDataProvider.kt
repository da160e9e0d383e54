/*
 * Wraps a search pager so that a new query replaces the pager's query, empties the list and
 * reloads it.
 */
package com.telmezo.android.radio.main.search.shows

import com.telmezo.data.api.ApiClient
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.repositories.ShowRepository

/**
 * Shows data provider
 */
class SearchResultsShowsDataProvider(api: ApiClient, query: String, repository: ShowRepository) :
        PagerDataProvider(SearchResultsShowsPager(apiClient = api, query = query, repository = repository)) {

    fun searchQuery(query: String) {
        (pager as SearchResultsShowsPager).updateQuery(query)
        // Without clearing, results for the old query would stay mixed with the new ones.
        clearElements()
        refreshElements()
    }

}
