/*
 * Reruns a paged hashtag search with a new query by updating its SearchResultsHashtagsPager and
 * reloading results.
 */
package com.telmezo.android.radio.search.hashtags

import com.telmezo.data.api.ApiClient
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.repositories.EpisodeRepository

class SearchResultsHashtagsDataProvider(api: ApiClient, query: String, repository: EpisodeRepository)
    : PagerDataProvider(SearchResultsHashtagsPager(api, query, repository)) {

    /**
     * Update search query
     */
    fun searchQuery(query: String) {
        (this.pager as SearchResultsHashtagsPager).updateQuery(query)
        // The pager gets the new query first, so the reload after clearing fetches pages for it.
        clearElements()
        refreshElements()
    }

}
