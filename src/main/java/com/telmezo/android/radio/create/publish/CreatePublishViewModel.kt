package com.telmezo.android.radio.create.publish

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager
import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.CreateState
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.UserManager
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.rx.RxSchedulers

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import org.slf4j.LoggerFactory

/**
 * Drives the publish flow. It starts at PodcastDetails and moves to EpisodeDetails once the user
 * has a show or a show is created. No shown path ever moves it back.
 */
class CreatePublishViewModel(debugMode: Boolean) : ViewModel() {
    private val logger = LoggerFactory.getLogger(CreatePublishViewModel::class.java)

    // Immutable state exposed to the UI
    private val _uiState = MutableStateFlow(CreatePublishViewState.empty)
    val uiState: StateFlow<CreatePublishViewState> = _uiState

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var composableEpisodeManager: ComposableEpisodeManager

    @Inject
    lateinit var showRepository: ShowRepository

    @Inject
    lateinit var userManager: UserManager

    private val disposables by lazy {
        CompositeDisposable()
    }

    init {
        // Must run before refreshState and the bus subscriptions, because they read lateinit
        // fields that would throw if not yet injected.
        Application.injector().inject(this)

        // Initialise the state
        refreshState(debugMode)

        // Subscribe to events
        val episodeChangesEvent = bus.queue(CreateEventQueues.EPISODE_CHANGES)
            .observeOn(RxSchedulers.mainThread())
            .subscribe { refreshState() }

        // Only CREATE_SUCCESS advances the stage. Every other state is ignored.
        val createEvent = bus.queue(EventQueues.CREATE_SHOW_STATE_CHANGE)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe { event -> if (event.state == CreateState.CREATE_SUCCESS) {
                // Podcast creation was successful, so we can move onto the next stage
                changeStage(CreatePublishViewState.Stage.EpisodeDetails)
            }}

        // Collect all the disposables to dispose them later
        disposables.add(episodeChangesEvent)
        disposables.add(createEvent)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun setIsLoading(isLoading: Boolean) =
        _uiState.update { o -> o.copy(
            isLoading = isLoading
        ) }

    /**
     * Refresh state variables that determine what view to show.
     *
     * @param debugMode Bypass real evaluation of state and use `debugMode` to fake checks.
     *                  This is only for debugging.
     */
    private fun refreshState(debugMode: Boolean = false) {
        // Episode-change events call this with debugMode false, so the show lookup runs again on
        // each change.
        setIsLoading(true)

        // Update the episode every time
        _uiState.update { o -> o.copy(
            episode = composableEpisodeManager.episode
        ) }

        // If we're debugging, return early and don't perform real checking of state. This method
        // is only called once.
        if (debugMode) {
            // In debug mode, stage and showStageIndicator keep their values from the empty state.
            setIsLoading(false)
            return
        }

        // Only perform these checks if the user is logged in
        userManager.loggedUser?.let { loggedUser ->
            val showListObservable = showRepository.getUserShows(loggedUser, true, 100)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ pager ->
                    val shows = pager.items
                    // An empty show list leaves the stage as it is.
                    if (shows.isNotEmpty()) {
                        // Move user onto the next stage because they have a podcast
                        changeStage(CreatePublishViewState.Stage.EpisodeDetails)
                    }

                    // The indicator is hidden after any successful lookup, whether or not shows
                    // were found.
                    _uiState.update { o -> o.copy(
                        showStageIndicator = false
                    ) }

                    setIsLoading(false)
                }, { e ->
                    logger.error(e.localizedMessage)
                    // On failure, only the loading flag is cleared. Stage and indicator stay
                    // unchanged.
                    setIsLoading(false)
                })

            disposables.add(showListObservable)
        } ?: setIsLoading(false)
    }

    /**
     * The stage is replaced, with no check of the current one, so repeated calls are harmless.
     */
    private fun changeStage(stage: CreatePublishViewState.Stage) =
        _uiState.update { o -> o.copy(
            stage = stage
        ) }
}
