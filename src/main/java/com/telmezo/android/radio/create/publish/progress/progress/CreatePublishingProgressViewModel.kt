/*
 * Exposes publishing progress for the screen as a StateFlow fed by two Rx streams, and forwards
 * user actions to the episode manager. On creation it injects its dependencies and loads the
 * current episode. It then subscribes to episode change events and to the manager's progress, and
 * applies each update on the main thread by copying the state. Both subscriptions are held in one
 * CompositeDisposable, which is cleared with the view model.
 */
package com.telmezo.android.radio.create.publish.progress.progress

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager
import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.data.bus.EventBus
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class CreatePublishingProgressViewModel: ViewModel() {

    /**
     * Both lateinit fields are assigned only by the injector in init.
     */
    lateinit var bus: EventBus
    lateinit var composableEpisodeManager: ComposableEpisodeManager
    private val disposables by lazy { CompositeDisposable() }
    private val _uiState: MutableStateFlow<CreatePublishingProgressViewState> = MutableStateFlow(CreatePublishingProgressViewState.empty)
    val uiState: StateFlow<CreatePublishingProgressViewState> = _uiState

    init {

        // This must come first, because the next lines read bus and composableEpisodeManager and
        // would throw if they were still unset.
        Application.injector().inject(this)

        // Automatically update the UI, when required
        refreshEpisode()

        val d1 = bus.queue(CreateEventQueues.EPISODE_CHANGES)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe { refreshEpisode() }

        val d2 = composableEpisodeManager.observeProgress()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe { progress -> _uiState.update { currentState -> currentState.copy(progress = progress) } }

        disposables.addAll(d1, d2)
    }

    private fun refreshEpisode() {
        // update applies the copy to the latest state, so a progress write in between is not lost.
        _uiState.update { currentState -> currentState.copy(episode = composableEpisodeManager.episode) }
    }

    // ----------------------------------------------------------------------------------
    // Public Method
    // ----------------------------------------------------------------------------------

    fun handle(action: CreatePublishingProgressViewAction) {
        // Each action maps to exactly one manager call.
        when(action) {
            CreatePublishingProgressViewAction.Reset -> composableEpisodeManager.resetPublishingError()
            CreatePublishingProgressViewAction.Abort -> composableEpisodeManager.cancelPublish()
            CreatePublishingProgressViewAction.Retry -> composableEpisodeManager.publishEpisode()
        }
    }

    override fun onCleared() {
        // Stops both subscriptions so that they no longer write to the state.
        disposables.clear()
        super.onCleared()
    }
}
