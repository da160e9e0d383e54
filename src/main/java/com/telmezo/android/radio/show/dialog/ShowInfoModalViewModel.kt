/*
 * Keeps the dialog's state in a state flow and refreshes it from the repository through RxJava.
 * refreshShow publishes the given show as loading, then streams the cached copy followed by the
 * fetched one into the flow on the main thread.
 */
package com.telmezo.android.radio.show.dialog

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.data.models.Show
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ShowInfoModalViewModel : ViewModel() {
    @Inject lateinit var repository: ShowRepository

    private val _uiState = MutableStateFlow(ShowInfoModalUIState())
    val uiState: StateFlow<ShowInfoModalUIState> = _uiState

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    init {
        // Runs at construction, so the lateinit repository is set before refreshShow can use it.
        Application.injector().inject(this)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun refreshShow(show: Show) {
        // Drops any earlier refresh so that a late emission for a previous show cannot overwrite
        // the new one; clear leaves the container reusable.
        disposables.clear()

        _uiState.update { it.copy(show = show, isLoading = true) }

        // Emit the cached show first, then the one fetched from the repository
        disposables.add(repository
            .getLocalShow(show.showId)
            .concatWith(repository.getShow(show.showId))
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(HandleShowUpdated()))
    }

    private inner class HandleShowUpdated : DefaultObserver<Show>() {
        /**
         * Every emission ends loading, so the spinner hides as soon as the cached show arrives,
         * and the fetched show then replaces it.
         */
        override fun _onNext(show: Show) {
            _uiState.update { it.copy(show = show, isLoading = false) }
        }
    }
}
