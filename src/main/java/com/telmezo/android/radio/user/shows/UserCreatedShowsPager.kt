/*
 * Pages through the shows a user created. It asks the repository for the first page in batches of
 * LIMIT_PER_CALL and gives UrlPager the show parser and the repository's page mapper to handle
 * what comes back.
 */
package com.telmezo.android.radio.user.shows

import com.telmezo.data.api.ApiClient
import com.telmezo.data.models.User
import com.telmezo.data.pager.UrlPager
import com.telmezo.data.parsers.ShowJsonParser
import com.telmezo.data.repositories.ShowRepository

import io.reactivex.Observable

class UserCreatedShowsPager(
    api: ApiClient,
    private val user: User,
    private val repository: ShowRepository,
    private val isOwnShows: Boolean
) : UrlPager(api, ShowJsonParser.PARSER, repository.MAP_SHOW_PAGER) {
    /**
     * The logged user's own list also holds the shows only the owner can see (editable ones).
     */
    override fun _getFirstPageObservable(): Observable<*> {
        return repository.getUserShows(user, isOwnShows, LIMIT_PER_CALL)
    }

    companion object {
        /**
         * Number of shows requested per call, passed to the repository for the first page.
         */
        const val LIMIT_PER_CALL = 24
    }
}
