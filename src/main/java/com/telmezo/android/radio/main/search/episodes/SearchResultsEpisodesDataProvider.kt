/*
 * Wraps a SearchResultsEpisodesPager in a PagerDataProvider so that the episode search can be run
 * again with a new query.
 */
package com.telmezo.android.radio.main.search.episodes

import com.telmezo.data.api.ApiClient
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.repositories.EpisodeRepository

class SearchResultsEpisodesDataProvider(api: ApiClient, query: String, repository: EpisodeRepository) :
    PagerDataProvider(SearchResultsEpisodesPager(api, query, repository)) {

    /**
     * The cast works because the constructor passed this pager type. The query is stored before
     * the old elements are cleared and the list is refreshed.
     */
    fun searchQuery(query: String) {
        (pager as SearchResultsEpisodesPager).updateQuery(query)
        clearElements()
        refreshElements()
    }
}
