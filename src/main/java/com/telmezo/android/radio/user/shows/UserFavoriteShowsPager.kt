/*
 * Pages through a user's favourite shows. The first page comes from the repository call, and the
 * results are parsed and mapped through ShowJsonParser.PARSER and MAP_SHOW_PAGER, both handed to
 * UrlPager.
 */
package com.telmezo.android.radio.user.shows

import com.telmezo.data.api.ApiClient
import com.telmezo.data.models.Show
import com.telmezo.data.models.User
import com.telmezo.data.pager.UrlPager
import com.telmezo.data.parsers.ShowJsonParser
import com.telmezo.data.repositories.ShowRepository

import io.reactivex.Observable

class UserFavoriteShowsPager(
    api: ApiClient,
    private val user: User,
    private val repository: ShowRepository
) : UrlPager(api, ShowJsonParser.PARSER, repository.MAP_SHOW_PAGER) {
    /**
     * The first page holds at most LIMIT_PER_CALL shows, which is 24.
     */
    override fun _getFirstPageObservable(): Observable<*> {
        return repository.getUserFavouriteShows(user, LIMIT_PER_CALL)
    }

    companion object {
        const val LIMIT_PER_CALL = 24
    }
}
