/*
 * Pages a user collection's episodes through UserCollectionEpisodesPager and keeps the episodes
 * already loaded up to date when the playback queue changes. On construction it injects its
 * dependencies and subscribes to queue-change events on the main thread. Added or removed items
 * each trigger refreshEpisode, which remaps a copy of the loaded episode on the io scheduler and
 * swaps it back in by id. Every subscription goes into one CompositeDisposable that
 * clearDisposables empties.
 */
package com.telmezo.android.radio.collections

import com.telmezo.android.radio.Application
import com.telmezo.data.bus.EventBus
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.models.Episode
import com.telmezo.data.models.UserCollection
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackQueueChangedEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class UserCollectionEpisodesDataProvider(
    collection: UserCollection
) : PagerDataProvider(UserCollectionEpisodesPager(collection)) {

    @Inject lateinit var bus: EventBus
    @Inject lateinit var episodeRepository: EpisodeRepository

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        // Injection has to come before the subscription below, because bus is lateinit and reading
        // it first would throw UninitializedPropertyAccessException.
        Application.injector().inject(this)

        // Subscribe on playback queue change event
        disposables.add(
            bus.queue<PlaybackQueueChangedEvent>(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleQueueChangeEvent())
        )
    }

    fun clearDisposables() {
        // clear() disposes the current subscriptions, including the queue listener, but leaves the
        // container usable, so later refreshEpisode calls can still add to it.
        disposables.clear()
    }

    fun refreshEpisode(episodeId: Int) {
        // Only episodes present in the loaded elements are refreshed; an unknown id returns
        // without doing anything.
        val episode = uiState.value.elements.filterIsInstance<Episode>().firstOrNull { it.episodeId == episodeId } ?: return
        // The mapping runs on a copy, so the element held in uiState is left alone until
        // updateElementById replaces it on the main thread.
        disposables.add(
            Observable.just(episode.copy())
                .map(episodeRepository.MAP_EPISODE)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe { updateElementById(it) }
        )
    }

    /**
     * Refreshes the affected episodes when items are added to or removed from the playback queue.
     */
    private inner class HandleQueueChangeEvent : DefaultConsumer<PlaybackQueueChangedEvent>() {
        override fun _accept(event: PlaybackQueueChangedEvent) {
            when (event.type) {
                PlaybackQueueChangedEvent.Type.ITEM_ADDED,
                PlaybackQueueChangedEvent.Type.ITEM_REMOVED -> event.episodes.forEach {
                    // Each episode in the event gets its own refresh subscription.
                    refreshEpisode(it.episodeId)
                }

                else -> {
                    // Nothing to do
                }
            }
        }
    }
}
