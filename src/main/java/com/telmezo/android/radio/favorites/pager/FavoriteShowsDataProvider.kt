package com.telmezo.android.radio.favorites.pager

import com.telmezo.android.radio.Application
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent
import com.telmezo.data.bus.EventBus
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.models.Show
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.UserCollectionEventQueues
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Data adapter that loads the user's favorite shows using pagination
 *
 */
class FavoriteShowsDataProvider : PagerDataProvider(FavoriteShowsPager()) {
    /**
     * Injected in init before the subscription reads it; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var bus: EventBus

    /**
     * The disposables.
     */
    private val disposables by lazy { CompositeDisposable() }

    /**
     * Initialization
     */
    init {
        // Resolve dependencies
        Application.injector().inject(this)

        // Subscribe events we care of
        disposables.add(
            this.bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleFavoritesChange()))
    }

    /**
     * Clear disposables
     */
    fun clearDisposables() {
        // Unsubscribe from events
        disposables.clear()
    }

    /**
     * Handle favorite change event
     */
    private inner class HandleFavoritesChange : DefaultConsumer<FavoriteShowStateChangeEvent>() {
        /**
         * Any favorite state change triggers a full refresh, for any show; the event's contents
         * are never inspected. Runs on the main thread because of observeOn.
         */
        override fun _accept(event: FavoriteShowStateChangeEvent) {
            // Ask for a refresh
            refreshElements()
        }
    }
}
