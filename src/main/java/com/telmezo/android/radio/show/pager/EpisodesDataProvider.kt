/*
 * Keeps the loaded episode list of one show in step with app-wide events. The constructor passes a
 * ShowEpisodesPager to PagerDataProvider, and init then injects dependencies and subscribes to
 * several event-bus queues on the main thread. Most handlers call refreshEpisode for an episode
 * that is already loaded: it copies the episode, maps it with fresh values on the io scheduler,
 * and swaps it in by id. A sorting change instead reloads the whole list. All subscriptions and
 * refresh requests share one CompositeDisposable until clearDisposables is called.
 */
package com.telmezo.android.radio.show.pager

import com.telmezo.android.radio.Application
import com.telmezo.chat.events.ChatEventQueues
import com.telmezo.chat.events.EpisodeMessageDeleteStateChangeEvent
import com.telmezo.chat.events.EpisodeMessageSendStateChangeEvent
import com.telmezo.collections.bookmarks.events.BookmarkedEpisodeStateChangeEvent
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent
import com.telmezo.data.api.ApiClient
import com.telmezo.data.bus.EventBus
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.ShowEpisodesSortingChangeEvent
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackQueueChangedEvent
import com.telmezo.events.UserCollectionEventQueues
import com.telmezo.offline.events.OfflineEpisodeStateChange

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Show episodes data provider.
 */
class EpisodesDataProvider
/**
 * Episodes data provider constructor.
 */(
	show: Show,
	api: ApiClient,
	private val episodeRepository: EpisodeRepository,
	private val showRepository: ShowRepository,
	supportersClubOnly: Boolean = false,
) : PagerDataProvider(
	ShowEpisodesPager(
		api,
		show,
		episodeRepository,
		showRepository,
		supportersClubOnly
	)
) {
	// Set by injection in init; it must be assigned before any queue below is read.
	lateinit var bus: EventBus

	/**
	 * Show.
	 */
	var show: Show
		// Set by the constructor and by updateShow; HandleSortingChange also changes a field on
		// the instance held here.
		private set

	/**
	 * Dependencies disposables.
	 */
	private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

	/**
	 * Data provider constructor.
	 */
	init {
		this.show = show
		// Must run before the subscriptions, because reading the lateinit bus before injection
		// throws UninitializedPropertyAccessException.
		Application.injector().inject(this)

		// Every subscription goes into one container so that clearDisposables stops them all
		// together.
		disposables.addAll(
			//
			// Handle sorting change
			//
			bus
				.queue<ShowEpisodesSortingChangeEvent>(EventQueues.SHOW_EPISODES_SORTING_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(HandleSortingChange()),

			//
			// Handle episode bookmark change
			//
			bus
				.queue<BookmarkedEpisodeStateChangeEvent>(UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(HandleEpisodeBookmarkStateChange()),

			//
			// Handle episode like change
			//
			bus
				.queue<LikedEpisodeStateChangeEvent>(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(HandleEpisodeLikeStateChange()),

			//
			// Handle episode offline state change.
			//
			bus
				.queue<OfflineEpisodeStateChange>(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(HandleEpisodeOfflineStateChange()),

			//
			// Handle episode queued state change.
			//
			bus
				.queue<PlaybackQueueChangedEvent>(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(HandleQueueChangeEvent()),

			//
			// Refresh data when an episode message is sent
			//
			bus
				.queue<EpisodeMessageSendStateChangeEvent>(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe {
					// Only a successful send triggers a refresh, and refreshEpisode does nothing
					// for ids that are not loaded.
					if (it.state == EpisodeMessageSendStateChangeEvent.State.SEND_SUCCESS) {
						refreshEpisode(it.message.episodeId)
					}
				},

			//
			// Refresh data when an episode message is deleted
			//
			bus
				.queue<EpisodeMessageDeleteStateChangeEvent>(ChatEventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe {
					// Only a successful delete triggers a refresh; other delete states are
					// ignored.
					if (it.state == EpisodeMessageDeleteStateChangeEvent.State.DELETE_SUCCESS) {
						refreshEpisode(it.message.episodeId)
					}
				}
		)
	}

	/**
	 * Clear all registered disposables.
	 */
	fun clearDisposables() {
		// clear disposes current subscriptions but leaves the container usable, so later
		// refreshEpisode calls can still add requests to it.
		disposables.clear()
	}

	/**
	 * Update data provider show.
	 */
	fun updateShow(show: Show) {
		// Only replaces this provider's reference; the pager built in the constructor keeps the
		// show it was given.
		this.show = show
	}

	/**
	 * Refresh episode.
	 */
	fun refreshEpisode(episodeId: Int) {
		// Find the episode by id.
		val existingEpisode = (uiState.value as DataProviderUIState).elements.find {
			(it as Episode).episodeId == episodeId
		} as Episode?

		if (existingEpisode == null) {
			// An episode that is not in the loaded elements, for example one on an unloaded page
			// or from another show, is skipped. Otherwise a copy of the found episode goes through
			// MAP_EPISODE on the io scheduler, and updateElementById replaces it on the main
			// thread.
			return
		}

		// Update the episode by id.
		val refreshObservable = Observable.just(existingEpisode.copy())
			// Upgrade episode with updated/fresh values
			.map(episodeRepository.MAP_EPISODE)

			// Force "io" thread for map operation
			.subscribeOn(RxSchedulers.io())

			// Force "ui" thread to update ui state
			.observeOn(RxSchedulers.mainThread())

		// Register request in disposables
		disposables.add(refreshObservable.subscribe { element -> updateElementById(element) })
	}

	/**
	 * Handle episode bookmark state change event.
	 */
	private inner class HandleEpisodeBookmarkStateChange : DefaultConsumer<BookmarkedEpisodeStateChangeEvent>() {
		/**
		 * The current elements are read again for each event episode, and each matching id gets
		 * one refresh. With an empty list the loop does nothing.
		 */
		override fun _accept(event: BookmarkedEpisodeStateChangeEvent) {
			for (episode in event.episodes) {
				val elements = (uiState.value as DataProviderUIState).elements

				if (elements.isEmpty()) {
					continue
				}

				for (existingEpisode in elements) {
					// The break means a list holding the same id twice still gets only one refresh
					// per event episode.
					if ((existingEpisode as Episode).episodeId == episode.episodeId) {
						refreshEpisode(episode.episodeId)
						break
					}
				}
			}
		}
	}

	/**
	 * Handle episode like state change event.
	 */
	private inner class HandleEpisodeLikeStateChange : DefaultConsumer<LikedEpisodeStateChangeEvent>() {
		/**
		 * Works like the bookmark handler: only event episodes that are currently loaded are
		 * refreshed.
		 */
		override fun _accept(event: LikedEpisodeStateChangeEvent) {
			for (episode in event.episodes) {
				val elements = (uiState.value as DataProviderUIState).elements

				if (elements.isEmpty()) {
					continue
				}

				for (existingEpisode in elements) {
					if ((existingEpisode as Episode).episodeId == episode.episodeId) {
						refreshEpisode(episode.episodeId)
						break
					}
				}
			}
		}
	}

	/**
	 * Handle episode offline state change event.
	 */
	private inner class HandleEpisodeOfflineStateChange : DefaultConsumer<OfflineEpisodeStateChange>() {
		override fun _accept(event: OfflineEpisodeStateChange) {
			// Offline changes are filtered by show id first; refreshEpisode then skips ids that
			// are not loaded.
			if (event.episode.showId != show.showId) {
				return
			}

			refreshEpisode(event.episode.episodeId)
		}
	}

	/**
	 * Handle playback queue change event.
	 */
	private inner class HandleQueueChangeEvent : DefaultConsumer<PlaybackQueueChangedEvent>() {
		override fun _accept(event: PlaybackQueueChangedEvent) {
			// Only additions and removals cause refreshes. Episodes are not filtered by show here,
			// so the lookup in refreshEpisode drops those that do not belong.
			if (event.type == PlaybackQueueChangedEvent.Type.ITEM_ADDED ||
				event.type == PlaybackQueueChangedEvent.Type.ITEM_REMOVED) {

				for (episode in event.episodes) {
					refreshEpisode(episode.episodeId)
				}
			}
		}
	}

	/**
	 * When episode sorting changes, update episodes list.
	 */
	private inner class HandleSortingChange : DefaultConsumer<ShowEpisodesSortingChangeEvent>() {
		override fun _accept(event: ShowEpisodesSortingChangeEvent) {
			// Events for other shows are ignored; matching uses equalsById, not instance equality.
			if (event.show.equalsById(show) == false) {
				return
			}

			// Only the sorting override is copied onto the held show before refreshElements
			// reloads the list.
			show.overrideEpisodesSorting = event.show.overrideEpisodesSorting
			refreshElements()
		}
	}
}
