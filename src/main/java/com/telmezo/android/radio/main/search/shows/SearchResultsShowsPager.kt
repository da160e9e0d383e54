/*
 * Pages show search results from the repository. The query can be swapped through updateQuery, and
 * the first page is always built from the query held at that moment.
 */
package com.telmezo.android.radio.main.search.shows

import com.telmezo.data.api.ApiClient
import com.telmezo.data.pager.UrlPager
import com.telmezo.data.parsers.ShowJsonParser
import com.telmezo.data.repositories.ShowRepository
import io.reactivex.Observable

/**
 * Search shows data pager
 */
class SearchResultsShowsPager(apiClient: ApiClient, query: String,
                              private val repository: ShowRepository) : UrlPager(apiClient, ShowJsonParser.PARSER, repository.MAP_SHOW_PAGER) {
    private var query: String

    init {
        this.query = query
    }

    override fun _getFirstPageObservable(): Observable<*> {
        // Asks for 24 results per page, one fewer than the category pager's 25.
        return repository.searchShows(query, 24)
    }

    fun updateQuery(query: String){
        this.query = query
    }

    companion object
}
