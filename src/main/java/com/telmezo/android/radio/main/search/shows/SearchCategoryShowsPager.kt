/*
 * Pages a category's shows from the repository. The permalink given at construction can be
 * replaced later. The first page is built from whatever permalink is current when it is requested.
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
class SearchCategoryShowsPager(apiClient: ApiClient, permalink: String, private val repository: ShowRepository) :
        UrlPager(apiClient, ShowJsonParser.PARSER, repository.MAP_SHOW_PAGER) {
    private var permalink = permalink

    override fun _getFirstPageObservable(): Observable<*> {
        // Page size is fixed at 25, and the permalink is read at call time, so a change only
        // applies to the next first-page request.
        return repository.getCategoryShows(permalink, 25)
    }

    fun updateCategoryPermalink(permalink: String) {
        this.permalink = permalink
    }

    companion object
}
