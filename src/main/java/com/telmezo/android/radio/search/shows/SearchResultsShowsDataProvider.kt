/*
 * Reruns a paged show search with a new query by updating its SearchResultsShowsPager and
 * reloading results.
 */
package com.telmezo.android.radio.search.shows

import com.telmezo.data.api.ApiClient
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.repositories.ShowRepository

class SearchResultsShowsDataProvider (api: ApiClient, query: String, repository: ShowRepository)
    : PagerDataProvider(SearchResultsShowsPager(api, query, repository)) {

    /**
     * Update search query
     */
    fun searchQuery(query: String) {
        (this.pager as SearchResultsShowsPager).updateQuery(query)
        // The query update must come first so the refresh after clearing loads results for it.
        clearElements()
        refreshElements()
    }

}
