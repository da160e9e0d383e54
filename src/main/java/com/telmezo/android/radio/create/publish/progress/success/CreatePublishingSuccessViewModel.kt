/*
 * Keeps the state of the screen shown after an episode is published. On creation it injects its
 * dependencies, copies the episode being composed from the composable episode manager into a state
 * flow, then loads the stored episode with its show on an io scheduler and publishes both on the
 * main thread. It also listens to the episode-changes queue on the bus and reloads whenever a
 * changed episode reaches the ENCODED publishing state. User actions go through handle, which
 * reads the latest state to open the show or share the episode. Every subscription goes into one
 * CompositeDisposable, which is cleared together with the ViewModel.
 */
package com.telmezo.android.radio.create.publish.progress.success

import android.content.Context

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.data.bus.EventBus
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.exports.EpisodeExport
import com.telmezo.data.rx.RxSchedulers

import io.reactivex.disposables.CompositeDisposable

import java.util.EnumSet

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class CreatePublishingSuccessViewModel () : ViewModel() {

    @Inject lateinit var episodeRepository: EpisodeRepository
    @Inject lateinit var composableEpisodeManager: ComposableEpisodeManager
    @Inject lateinit var bus: EventBus
    @Inject lateinit var appConfig: RadioAppConfig

    private val _uiState = MutableStateFlow(CreatePublishingSuccessViewState.empty)
    val uiState: StateFlow<CreatePublishingSuccessViewState> = _uiState
    private val disposables by lazy { CompositeDisposable() }

    init {
        // Injection must run first, because refreshEpisode and the bus subscription read lateinit
        // fields that would throw if they were still unset.
        Application.injector().inject(this)

        // Fetch the episode from the [ComposableEpisode] so we can share it
        refreshEpisode()

        // Start listening to episode update events, so we can update the UI anytime
        // a new relevant event is dispatched
        bus.queue(CreateEventQueues.EPISODE_CHANGES)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .apply {
                disposables.add(subscribe { event ->
                    if (event.episode.publishingState == ComposableEpisode.PublishingState.ENCODED)
                        // Events in any other publishing state are ignored. Each ENCODED event
                        // starts another repository request, and its result overwrites episode and
                        // show.
                        refreshEpisode()
                }
            )
        }
    }

    override fun onCleared() {
        // Disposing every subscription added in init and refreshEpisode stops late results from
        // updating the state after the screen is gone.
        disposables.clear()
        super.onCleared()
    }

    fun handle(action: CreatePublishingSuccessViewAction) {
        when (action) {
            is CreatePublishingSuccessViewAction.OpenShow -> openShow(action.context)
            is CreatePublishingSuccessViewAction.ShareEpisode -> share(action.context)
        }
    }

    private fun openShow(context: Context) {
        // If the show has not loaded yet, no navigation happens, but the episode is still marked
        // as published.
        _uiState.value.show?.let { NavigationHelper.openShow(context, it) }
        composableEpisodeManager.markEpisodeAsPublished()
    }

    private fun share(context: Context) {
        // Does nothing until the repository lookup has filled in episode.
        _uiState.value.episode?.let {
            NavigationHelper.openShareEpisode(context, appConfig,it)
        }
    }

    private fun refreshEpisode() {
        // composableEpisode is set at once, before any lookup. If the manager has no episode or no
        // episodeId, no request is made, and episode and show keep their previous values.
        _uiState.update { it.copy(composableEpisode = composableEpisodeManager.episode) }
        composableEpisodeManager.episode?.episodeId?.let {
            // SHOW is requested so that the returned episode carries the show that is stored next
            // to it below.
            episodeRepository.getEpisode(it.toInt(), EnumSet.of(EpisodeExport.SHOW))
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .apply {
                    disposables.add(subscribe { episode ->
                        _uiState.update { it.copy(episode = episode, show = episode.show)}
                    }
                )
            }
        }
    }
}
