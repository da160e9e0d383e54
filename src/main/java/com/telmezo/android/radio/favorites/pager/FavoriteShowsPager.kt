package com.telmezo.android.radio.favorites.pager

import com.telmezo.android.radio.Application
import com.telmezo.collections.favorites.FavoriteShowsRepository
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.Show
import com.telmezo.data.pager.DatabasePager
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Favorite shows pager.
 */
class FavoriteShowsPager : DatabasePager() {
    @Inject lateinit var favoriteShows: FavoriteShowsRepository

    @Inject lateinit var userManager: UserManager

    /**
     * Initialization.
     */
    init {
        // Resolve dependencies
        Application.injector().inject(this)
    }

    /**
     * Return observable to get first local page.
     */
    override fun _getFirstPageObservable(): Observable<List<Show>> {
        // At most 30 shows; the cast widens the repository's element type to Show.
        return favoriteShows.getFavoriteShows(userManager.getLoggedUserId(), 30)
            .map { shows -> shows.map { it as Show }.toMutableList() }
    }

    /**
     * Return observable to get nex local page.
     */
    protected override fun _getNextPageObservable(currentPage: MutableList<Any?>): Observable<List<Show>>? {
        // If current page is empty or doesn't have any data, there
        // is no other page to fetch
        if (currentPage.size < 30) {
            // Fewer than 30 shows means the last page. A final page of exactly 30 still costs one
            // more fetch.
            return null
        }

        // Pages are keyed by the last show's favoritedAt, so page order must follow favoritedAt.
        // The 30 here must match the size check above.
        return favoriteShows.getFavoriteShows(
            userManager.getLoggedUserId(),
            (currentPage.get(currentPage.size - 1) as Show).favoritedAt,
            30
        )
    }

}
