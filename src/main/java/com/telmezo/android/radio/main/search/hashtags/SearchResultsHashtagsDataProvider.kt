/*
 * Wraps a SearchResultsHashtagsPager in a PagerDataProvider so that the hashtag search can be run
 * again with a new query.
 */
package com.telmezo.android.radio.main.search.hashtags

import com.telmezo.data.api.ApiClient
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.repositories.EpisodeRepository

class SearchResultsHashtagsDataProvider(api: ApiClient, query: String, repository: EpisodeRepository) :
    PagerDataProvider(SearchResultsHashtagsPager(api, query, repository)) {

    /**
     * The cast works because the constructor passed this pager type. The query is stored before
     * the old elements are cleared and the list is refreshed.
     */
    fun searchQuery(query: String) {
        (pager as SearchResultsHashtagsPager).updateQuery(query)
        clearElements()
        refreshElements()
    }
}
