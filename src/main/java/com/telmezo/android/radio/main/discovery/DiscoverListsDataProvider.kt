/*
 * Feeds the discover screen's paged lists through a DiscoverListsPager and keeps them current by
 * listening to app-wide bus events. On construction it injects the bus, then subscribes on the
 * main thread to auth, contents-country, favorite-show and playback-queue events. Auth, country
 * and favorite events trigger a full refreshElements. Queue additions and removals instead remap
 * each affected episode off the main thread and swap it into every EPISODES list that holds it.
 * All subscriptions share one CompositeDisposable, which clearDisposables empties.
 */
package com.telmezo.android.radio.main.discovery

import com.telmezo.android.radio.Application
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent
import com.telmezo.data.api.ApiClient
import com.telmezo.data.bus.EventBus
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.CountryChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.locale.LocaleService
import com.telmezo.data.models.DiscoverList
import com.telmezo.data.models.Episode
import com.telmezo.data.repositories.DiscoverRepository
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackQueueChangedEvent
import com.telmezo.events.UserCollectionEventQueues

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class DiscoverListsDataProvider(api: ApiClient, repository: DiscoverRepository, private val episodeRepository: EpisodeRepository, localeService: LocaleService, pageSize: Int) : PagerDataProvider(
    DiscoverListsPager(api, repository, localeService, pageSize)) {

    @Inject
    lateinit var bus: EventBus
    /**
     * Lazy, so it is created on first use in init; it holds both the bus subscriptions and every
     * per-episode refresh.
     */
    private val disposables by lazy {
        CompositeDisposable()
    }

    /**
     * clear disposes every held subscription but leaves the container usable, so later
     * refreshEpisode calls can still add to it; the bus subscriptions are not registered again.
     */
    fun clearDisposables() {
        disposables.clear()
    }

    private inner class HandleAuthStatusChange() : DefaultConsumer<AuthStateChangeEvent>() {
        override fun _accept(event: AuthStateChangeEvent) {
            // Only logout and successful authentication reload the lists; other auth states are
            // ignored.
            if (event.state == AuthStateChangeEvent.State.LOGOUT || event.state == AuthStateChangeEvent.State.AUTH_SUCCESS) {
                refreshElements()
            }
        }
    }

    private inner class HandleCountryChange() : DefaultConsumer<CountryChangeEvent>() {
        override fun _accept(event: CountryChangeEvent) {
            refreshElements()
        }
    }

    private inner class HandleFavoriteStateChange() : DefaultConsumer<FavoriteShowStateChangeEvent>() {
        override fun _accept(event: FavoriteShowStateChangeEvent) {
            refreshElements()
        }
    }

    private inner class HandleQueueChangeEvent() : DefaultConsumer<PlaybackQueueChangedEvent>() {
        /**
         * Added and removed items are handled the same way, with one refresh per episode carried
         * by the event; other queue changes leave the lists as they are.
         */
        override fun _accept(event: PlaybackQueueChangedEvent) = when (event.type) {
            PlaybackQueueChangedEvent.Type.ITEM_ADDED,
            PlaybackQueueChangedEvent.Type.ITEM_REMOVED,
            -> {
                event.episodes.forEach {
                    refreshEpisode(it)
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun refreshEpisode(episode: Episode) {
        disposables.add(
            Observable.just(episode.copy())
                .map(episodeRepository.MAP_EPISODE)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    updateEpisodeInDiscoveryList(it)
                }
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun updateEpisodeInDiscoveryList(episode: Episode) {
        // Execute this step in a loop because an episode may be part of
        // more than one discovery playlists
        val elements = uiState.value.elements.toMutableList()
        // Example: if lists A and C of type EPISODES hold an episode with the same id and B does
        // not, A and C are rebuilt with the new episode in place of the old one, and only those
        // two go on; lists of other types are never touched.
        val updatedLists = elements
            .filter {
                it.type == DiscoverList.DiscoverListType.EPISODES
            }
            .filter {
                (it.items as List<Episode>).any { item ->
                    item.equalsById(episode)
                }
            }
            .map {
                (it as DiscoverList<Episode>).copy(
                    items = it.items.map { item ->
                        when (item.equalsById(episode)) {
                            true -> episode
                            else -> item
                        }
                    }
                )
            }
        // Only the rebuilt lists are handed to the inherited updateElementsById; when no list
        // holds the episode, an empty list is passed.
        updateElementsById(updatedLists)
    }

    /**
     * Injection has to run first, because bus is a lateinit field read right after and would throw
     * if it were still unset.
     */
    init {
        Application.injector().inject(this)
        // Register for app events to refresh the content
        disposables.addAll(
            // When the auth status changes (eg. a user logs in / out)
            bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleAuthStatusChange()),
            // When the locale contents country changes
            bus.queue(EventQueues.LOCALE_CONTENTS_COUNTRY_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleCountryChange()),
            // When the user performs a show favorite/not-favorite action
            bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleFavoriteStateChange()),
            // When the user add/removes episodes in the playback queue
            bus.queue(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleQueueChangeEvent())
        )
    }
}
