/*
 * Pages episode search results. The first page comes from the repository's searchEpisodes call,
 * made with the current query and 25. UrlPager parses the results with the episode parser and the
 * repository's pager mapping.
 */
package com.telmezo.android.radio.main.search.episodes

import com.telmezo.data.api.ApiClient
import com.telmezo.data.pager.UrlPager
import com.telmezo.data.parsers.EpisodeJsonParser
import com.telmezo.data.repositories.EpisodeRepository

import io.reactivex.Observable

class SearchResultsEpisodesPager(
    api: ApiClient,
    private var query: String,
    private val repository: EpisodeRepository
) : UrlPager(api, EpisodeJsonParser.PARSER, repository.MAP_EPISODE_PAGER) {

    /**
     * Reads query each time it is called, so a query set through updateQuery applies to the next
     * first-page request.
     */
    override fun _getFirstPageObservable(): Observable<*> {
        return repository.searchEpisodes(query, 25)
    }

    /**
     * Only stores the query and does not fetch anything. The owning data provider clears and
     * refreshes afterwards.
     */
    fun updateQuery(query: String) {
        this.query = query
    }

    companion object
}
