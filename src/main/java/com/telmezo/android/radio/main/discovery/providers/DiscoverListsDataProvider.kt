/*
 * Loads the discover lists through a DiscoverListsPager and keeps them current by listening to the
 * event bus. Auth, contents-country and favorite-show changes reload all lists, while
 * offline-state and playback-queue changes only remap the affected episodes and swap them into the
 * episode lists that hold them. Its subscriptions live in a private disposable set that the owner
 * has to empty with clearDisposables.
 */
package com.telmezo.android.radio.main.discovery.providers

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.main.discovery.DiscoverListsPager
import com.telmezo.data.api.ApiClient
import com.telmezo.data.bus.EventBus
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.locale.LocaleService
import com.telmezo.data.managers.UserManager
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

class DiscoverListsDataProvider(
    api: ApiClient,
    userManager: UserManager,
    discoverRepository: DiscoverRepository,
    private val episodeRepository: EpisodeRepository,
    localeService: LocaleService,
    pageSize: Int
): PagerDataProvider(DiscoverListsPager(api, discoverRepository, localeService, pageSize)) {
    @Inject
    lateinit var bus: EventBus

    private val disposables by lazy { CompositeDisposable() }

    init {
        // bus is lateinit and used right below, so injection must happen before any subscription
        // is made.
        Application.injector().inject(this)

        // ---------------------------------------------------------------------------------------------
        // Configure the events handlers
        // ---------------------------------------------------------------------------------------------

        disposables.addAll(
            bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleAuthStatusChange()),
            bus.queue(EventQueues.LOCALE_CONTENTS_COUNTRY_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    // Country and favorite-show changes reload all lists, not just the affected
                    // items.
                    refreshElements()
                },
            bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    refreshElements()
                },
            bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { change ->
                    refreshEpisode(change.episode)
                },
            bus.queue(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleQueueChangeEvent()))
    }

    // ---------------------------------------------------------------------------------------------
    // Internals
    // ---------------------------------------------------------------------------------------------

    private fun updateEpisodeInDiscoveryList(episode: Episode) {
        // Only episode lists that hold the episode are passed on, each as a copy with the matching
        // item replaced; other lists are left out of the update. E.g. an episode list [A, B, C]
        // and a refreshed B2 with B's id gives [A, B2, C].
        updateElementsById(
            uiState.value.elements
                .toMutableList()
                .filter {
                    // Lists of other types hold non-episode items, so they are dropped before the
                    // items are cast to Episode.
                    val discoverList = it as DiscoverList<Any?>
                    discoverList.type == DiscoverList.DiscoverListType.EPISODES
                }
                .filter {
                    val discoverList = it as DiscoverList<Any?>
                    // Matching is by id via equalsById, so the stale and refreshed copies of an
                    // episode count as the same item.
                    discoverList.items.any { el -> (el as Episode).equalsById(episode) }
                }
                .map {
                    val discoverList = it as DiscoverList<Any?>
                    discoverList.copy(items = discoverList.items.map { el ->
                        val it = el as Episode
                        if (it.equalsById(episode)) episode else it
                    })
                }
        )
    }

    // ----------------------------------------------------------------------------------------------
    // Update episode data
    // ----------------------------------------------------------------------------------------------

    fun clearDisposables() {
        // Clears every subscription made in init and in refreshEpisode; the view model calls it
        // from onCleared.
        disposables.clear()
    }

    private fun refreshEpisode(episode: Episode) {
        // A copy of the episode is run through MAP_EPISODE on the io scheduler, and the result
        // comes back on the main thread before it replaces the list items; the subscription is
        // kept in disposables so clearDisposables can cancel pending work.
        disposables.add(
            Observable.just(episode.copy())
                .map(episodeRepository.MAP_EPISODE)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe { el ->
                    updateEpisodeInDiscoveryList(el)
                }
        )
    }

    // ---------------------------------------------------------------------------------------------
    // Events handlers
    // ---------------------------------------------------------------------------------------------

    private inner class HandleAuthStatusChange : DefaultConsumer<AuthStateChangeEvent>() {
        override fun _accept(event: AuthStateChangeEvent) {
            // Only logout and a successful auth reload the lists; every other auth state is
            // ignored.
            if (event.state == AuthStateChangeEvent.State.LOGOUT
                || event.state == AuthStateChangeEvent.State.AUTH_SUCCESS) {
                refreshElements()
            }
        }
    }

    private inner class HandleQueueChangeEvent : DefaultConsumer<PlaybackQueueChangedEvent>() {
        override fun _accept(event: PlaybackQueueChangedEvent) {
            // Adding or removing queue items refreshes each affected episode one at a time; other
            // queue change types do nothing.
            when (event.type) {
                PlaybackQueueChangedEvent.Type.ITEM_ADDED,
                PlaybackQueueChangedEvent.Type.ITEM_REMOVED -> {
                    event.episodes.forEach {
                        refreshEpisode(it)
                    }
                }
                else -> {}
            }
        }
    }
}
