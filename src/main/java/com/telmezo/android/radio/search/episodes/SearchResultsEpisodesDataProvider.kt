/*
 * Reruns a paged episode search with a new query by updating its SearchResultsEpisodesPager and
 * reloading results.
 */
package com.telmezo.android.radio.search.episodes

import com.telmezo.data.api.ApiClient
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.repositories.EpisodeRepository

class SearchResultsEpisodesDataProvider(api: ApiClient, query: String, repository: EpisodeRepository)
    : PagerDataProvider(SearchResultsEpisodesPager(api, query, repository)) {

    /**
     * Update search query
     */
    fun searchQuery(query: String) {
        (this.pager as SearchResultsEpisodesPager).updateQuery(query)
        // Set the query before clearing, so the refresh that follows fetches pages for the new
        // search text.
        clearElements()
        refreshElements()
    }

}
