/*
 * Pages hashtag search results through the same repository searchEpisodes call, with the query and
 * 25, that the episode pager uses. UrlPager parses the results with the episode parser and the
 * repository's pager mapping.
 */
package com.telmezo.android.radio.main.search.hashtags

import com.telmezo.data.api.ApiClient
import com.telmezo.data.pager.UrlPager
import com.telmezo.data.parsers.EpisodeJsonParser
import com.telmezo.data.repositories.EpisodeRepository

import io.reactivex.Observable

class SearchResultsHashtagsPager(
    api: ApiClient,
    private var query: String,
    private val repository: EpisodeRepository
) : UrlPager(api, EpisodeJsonParser.PARSER, repository.MAP_EPISODE_PAGER) {

    /**
     * Unlike the episode pager, this override is declared as returning a nullable Observable. It
     * reads query at call time.
     */
    override fun _getFirstPageObservable(): Observable<*>? {
        return repository.searchEpisodes(query, 25)
    }

    /**
     * Only stores the query. The data provider triggers the reload afterwards.
     */
    fun updateQuery(query: String) {
        this.query = query
    }

    companion object
}
