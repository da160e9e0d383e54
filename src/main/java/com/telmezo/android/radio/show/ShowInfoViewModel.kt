/*
 * Holds the UI state for a show's info screen. It starts from the given show, then replaces it
 * with the show loaded from ShowRepository and keeps a list of the author's other shows. Each
 * loaded show and each favorite-show event from the EventBus calls refreshUserShows, whose result
 * or error ends up in userShows. All Rx subscriptions go into one CompositeDisposable, which
 * onCleared disposes. The open methods only forward to OpenExternalLinkHelper.
 */
package com.telmezo.android.radio.show

import android.content.Context

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.common.OpenExternalLinkHelper
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.ApiPager
import com.telmezo.data.models.Show
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.UserCollectionEventQueues

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ShowInfoViewModel : ViewModel {

    /**
     * Only this class writes the state; uiState exposes the same flow read-only.
     */
    private val _uiState: MutableStateFlow<ShowInfoUIState>
    val uiState: StateFlow<ShowInfoUIState>

    /**
     * Nullable so onCleared can drop it; after that, the subscription?.add call in
     * refreshUserShows does nothing.
     */
    private var subscription: CompositeDisposable? = null

    /**
     * Number of the author's other shows the caller wants; refreshUserShows asks the repository
     * for this count plus two.
     */
    private val numberOfUserShows: Int


    @Inject
    lateinit var showRepository: ShowRepository

    @Inject
    lateinit var bus: EventBus

    constructor(show: Show, numberOfUserShows: Int) {


        _uiState =  MutableStateFlow(value = ShowInfoUIState( show = show))
        uiState = _uiState
        this.numberOfUserShows = numberOfUserShows


        // Must run before the subscriptions below, because showRepository and bus are lateinit and
        // would throw if read before injection.
        Application.injector().inject(this)

        subscription = CompositeDisposable()
        // Loads the show by id on the io scheduler, and HandleShowUpdate receives each result on
        // the main thread.
        subscription?.add(showRepository.getShow(uiState.value.show.showId)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(HandleShowUpdate())
        )


        // The event's content is ignored, so every event from this queue reloads the author's
        // shows.
        subscription?.add(
            bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleFavoriteStateChange()))
    }


    override fun onCleared() {
        super.onCleared()

        subscription?.dispose()
        subscription = null
    }



    private fun refreshUserShows() {
        // With no author there is nothing to query, so userShows keeps its current value.
        if (_uiState.value.show.author == null) {
            return
        }

        // With numberOfUserShows = 3 this requests 5 shows, and if the current show is among them,
        // 4 remain after the filter. The filter reads the current show id as each item arrives.
        subscription?.add(
            showRepository.getUserShows(_uiState.value.show.author, numberOfUserShows + 2)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())

            // Filter out the current show
            .flatMap({ shows: ApiPager<Show> -> Observable.fromIterable(shows.items) })
            .filter { show: Show? -> show!!.showId != _uiState.value.show.showId }
            .toList()
            .toObservable()
            .subscribeWith(UserShowsLoadingObserver()))
    }


    /**
     * Each open method passes its argument and context straight to the matching
     * OpenExternalLinkHelper call.
     */
    fun openEmail(email: String, context : Context)  {
        OpenExternalLinkHelper.openMail(email, context)
    }

    fun openWebsite(websiteUrl: String, context : Context) {
        OpenExternalLinkHelper.openUrl(websiteUrl, context)
    }

    fun openTwitter(twitterName: String, context: Context) {
        OpenExternalLinkHelper.openTwitterUserPage(twitterName, context)
    }

    fun openSkype(skypeName: String,  context : Context) {
        OpenExternalLinkHelper.openSkypeCall(skypeName,  context)
    }

    fun openTelephone(telephoneNumber: String,  context : Context) {
        OpenExternalLinkHelper.openTelephoneCall(telephoneNumber,  context)
    }

    fun openSMS(smsNumber: String,  context : Context) {
        OpenExternalLinkHelper.openTelephoneSms(smsNumber,  context)
    }


    private inner class HandleShowUpdate: DefaultObserver<Show>() {
        /**
         * Replaces the show in the state before refreshing, so refreshUserShows uses the loaded
         * show's author and id.
         */
        override fun _onNext(show: Show) {
            _uiState.update { currentState ->
                currentState.copy(show = show)
            }
            refreshUserShows()
        }
    }

    private inner class HandleFavoriteStateChange : DefaultConsumer<FavoriteShowStateChangeEvent>() {
        override fun _accept(event: FavoriteShowStateChangeEvent) {
            refreshUserShows()
        }
    }

    private inner class UserShowsLoadingObserver : DefaultObserver<List<Show>>() {
        /**
         * The filtered list replaces any earlier userShows wholesale.
         */
        override fun _onNext(shows: List<Show>) {
            _uiState.update { currentState ->
                currentState.copy(userShows = shows)
            }
        }

        /**
         * On failure the list is cleared, so shows from an earlier load are not kept.
         */
        override fun _onError(e: Throwable) {
            _uiState.update { currentState ->
                currentState.copy(userShows = listOf())
            }
        }
    }
}
