/*
 * Each public method builds an Observable of a list from one repository and hands it to deliver,
 * which subscribes separately for every call. The user-bound queries read userManager.loggedUserId
 * when the call is made.
 */
package com.telmezo.android.radio.auto

import com.telmezo.collections.UserCollectionsRepository
import com.telmezo.collections.favorites.FavoriteShowsRepository
import com.telmezo.data.api.ApiClient
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.ApiPager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.models.UserCollection
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.repositories.exports.EpisodeExport
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.supportersclub.SupportedShowsRepository
import io.reactivex.Observable
import java.util.EnumSet

/**
 * Content for Android Auto: each call loads one list for the logged user off the main thread and
 * answers the callback on the main thread, with the list or with the error.
 */
class AutoContentRepository(
    private val favoriteShowsRepository: FavoriteShowsRepository,
    private val supportedShowsRepository: SupportedShowsRepository,
    private val episodeRepository: EpisodeRepository,
    private val showRepository: ShowRepository,
    private val userCollectionsRepository: UserCollectionsRepository,
    private val apiClient: ApiClient,
    private val userManager: UserManager
) {
    /**
     * Passed to the episode, collection-episode and search queries. The favourite, supported and
     * collection lists get no limit here.
     */
    private val limit = 25

    fun getFavoriteShows(callback: (List<Show>?, Throwable?) -> Unit) =
        deliver(favoriteShowsRepository.getFavoriteShows(userManager.loggedUserId), callback)

    fun getSupportedShows(callback: (List<Show>?, Throwable?) -> Unit) =
        deliver(supportedShowsRepository.getLocalList(userManager.loggedUserId).map { it ?: emptyList() }, callback)

    fun getUserCollections(callback: (List<UserCollection>?, Throwable?) -> Unit) =
        deliver(userCollectionsRepository.getCollections(userManager.loggedUserId).toList().toObservable(), callback)

    fun getShowRecentEpisodes(show: Show, callback: (List<Episode>?, Throwable?) -> Unit) {
        // The cast is unchecked, and the map below relies on each item being an ApiPager of
        // Episode.
        @Suppress("UNCHECKED_CAST")
        val episodes = episodeRepository.getShowEpisodes(show, EnumSet.noneOf(EpisodeExport::class.java), "newest", limit)
            as Observable<ApiPager<Episode>>
        deliver(episodes.map { it.items }, callback)
    }

    fun getUserCollectionRecentEpisodes(collection: UserCollection, callback: (List<Episode>?, Throwable?) -> Unit) =
        deliver(userCollectionsRepository.getCollectionEpisodes(collection, userManager.loggedUserId, null, limit, false).map { it.items }, callback)

    fun getShowsByTitle(title: String, callback: (List<Show>?, Throwable?) -> Unit) =
        deliver(showRepository.searchShows(title, limit).map { it.items }, callback)

    private fun <T> deliver(source: Observable<out List<T>>, callback: (List<T>?, Throwable?) -> Unit) {
        // firstOrError answers once with the first list. A source that completes without emitting
        // answers with a NoSuchElementException. In the subscribe callback, exactly one of items
        // or error is non-null.
        source.firstOrError()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe { items, error -> callback(items, error) }
    }
}
