/*
 * Loads a user collection's episodes for the logged-in user in pages of PAGE_SIZE. The first page
 * is requested with a null cursor. Each next page uses the created-at value derived from the last
 * item of the previous page, and loading stops once a page comes back short. For the
 * released-episodes collection type, every page passes through MAP_UNSEEN_EPISODES, which flags
 * episodes released after the stored releases-playlist opening time.
 */
package com.telmezo.android.radio.collections

import com.telmezo.android.radio.Application
import com.telmezo.collections.UserCollectionsRepository
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.ApiPager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.UserCollection
import com.telmezo.data.pager.DatabasePager
import com.telmezo.data.util.FormatUtil
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.Date
import javax.inject.Inject

class UserCollectionEpisodesPager(
    private val collection: UserCollection
) : DatabasePager() {
    companion object {
        private const val PAGE_SIZE = 30
    }

    @Inject lateinit var preferencesManager: PreferencesManager
    @Inject lateinit var repository: UserCollectionsRepository
    @Inject lateinit var userManager: UserManager
    
    /**
     * Mutates the episodes in place and returns the same list; collections of other types pass
     * through unchanged.
     */
    private val MAP_UNSEEN_EPISODES: Function<List<Episode>, List<Episode>> =
        Function<List<Episode>, List<Episode>> { episodes ->
            if (collection.type != UserCollection.Type.RELEASED_EPISODES) {
                return@Function episodes
            }

            // Rely on the releases playlists last opening to know which episodes
            // are unseen
            val lastPlaylistOpening = Date(preferencesManager.lastReleasesPlaylistOpening)
            episodes.forEach {
                // If the date cannot be parsed, the !! throws, and inside the Rx map that becomes
                // an error on the page observable.
                val date = FormatUtil.parseISODateTimeUTC(it.releasedAt)!!
                // The comparison is strict: with a last opening at 10:00, an episode released at
                // 10:00 stays seen and one released at 10:01 becomes unseen.
                it.unseen = date.compareTo(lastPlaylistOpening) > 0
            }

            episodes
        }

    init {
        // This must run before any page is requested, because both page observables read the
        // injected fields.
        Application.injector().inject(this)
    }

    override fun _getFirstPageObservable(): Observable<List<Episode>> {
        return repository
            .getCollectionEpisodes(
                collection,
                userManager.loggedUserId,
                null,
                PAGE_SIZE,
                false
            )
            .map { it.items }
            .map(MAP_UNSEEN_EPISODES)
    }

    override fun _getNextPageObservable(items: List<*>): Observable<List<Episode>>? {
        // Stop if the last page loaded is not full (no more pages to load)
        if (items.size < PAGE_SIZE)
            // A page of 29 ends paging. A final page of exactly 30 still causes one more request,
            // and its shorter or empty result then ends paging.
            return null

        val lastCreatedAt = collection.getCreatedAtFromEpisode(items[items.size - 1] as Episode)

        return repository
            .getCollectionEpisodes(
                collection,
                userManager.loggedUserId,
                lastCreatedAt,
                PAGE_SIZE,
                false
            )
            .map { it.items }
            .map(MAP_UNSEEN_EPISODES)
    }
}
