/*
 * Holds the state of the episode publish screen as one immutable value in a state flow and changes
 * it only through copy-on-update. On creation it loads the episode draft and the logged user's
 * shows, then reloads both whenever the event bus reports a successful create. Screen actions edit
 * the title, description, explicit flag and chosen podcast in that state. Publishing first
 * validates the state, then writes the fields onto the managed episode and closes the activity. Rx
 * subscriptions are collected in one container that is cleared when the view model is cleared.
 */
package com.telmezo.android.radio.create.publish.episode

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.create.CreateActivity
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager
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

class CreateEpisodePublishViewModel(
    private val showStageIndicator: Boolean
): ViewModel() {
    @Inject lateinit var bus: EventBus

    @Inject
    lateinit var showRepository: ShowRepository

    @Inject lateinit var userManager: UserManager

    @Inject lateinit var composableEpisodeManager: ComposableEpisodeManager

    /**
     * Starts from the shared empty state, keeping only the stage-indicator flag from the
     * constructor.
     */
    private val _uiState = MutableStateFlow<CreateEpisodePublishViewState>(
        CreateEpisodePublishViewState.empty.copy(showStageIndicator = showStageIndicator)
    )
    val uiState: StateFlow<CreateEpisodePublishViewState> = _uiState

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Injection has to run first because refreshState and the bus subscription read the lateinit
     * fields, which would throw if they were still unset.
     */
    init {
        Application.injector().inject(this)
        refreshState()

        disposables.add(
            bus.queue(EventQueues.CREATE_SHOW_STATE_CHANGE)

                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())

                .subscribe { event ->
                    if (event.state == CreateState.CREATE_SUCCESS) {
                        // Reloading after a successful create overwrites the title, description
                        // and explicit flag with the episode's values, replacing any unsaved
                        // edits.
                        refreshState()
                    }
                }
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun setIsLoading(isLoading: Boolean) {
        _uiState.update { strictUiState ->
            strictUiState.copy(isLoading = isLoading)
        }
    }

    /**
     * Turns loading on, copies the episode draft into the state, then loads the user's shows. With
     * no logged user, no request is made.
     */
    private fun refreshState() {
        setIsLoading(true)
        refreshEpisode()

        val me = userManager.loggedUser
        if (me != null) {
            disposables.add(
                showRepository.getUserShows(me, true, 100)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())

                    .subscribe(
                        { pager ->
                            _uiState.update { strictUiState ->
                                strictUiState.copy(podcasts = pager.items)
                            }

                            // A single podcast gets selected automatically
                            if (pager.items.size == 1) {
                                // With exactly one show, it becomes the selection, so validate
                                // passes without a manual pick. With zero or several shows, the
                                // selection stays as it was.
                                _uiState.update { strictUiState ->
                                    strictUiState.copy(selectedPodcast = pager.items.first())
                                }
                            }

                            setIsLoading(false)
                        },
                        { _ ->
                            setIsLoading(false)
                        }
                    )
            )
        }
    }

    /**
     * With no episode, the title and description become empty strings and explicit becomes false,
     * so validate will then report a title error.
     */
    private fun refreshEpisode() {
        val episode = composableEpisodeManager.episode

        _uiState.update { strictUiState ->
            strictUiState.copy(
                episode = episode,
                title = episode?.name ?: "",
                description = episode?.episodeDescription ?: "",
                isExplicit = episode?.explicitContent ?: false
            )
        }
    }

    /**
     * Each edit action replaces one field. PublishEpisode is the only action with side effects
     * beyond the state.
     */
    fun handle(action: CreateEpisodePublishViewAction) {
        when (action) {
            is CreateEpisodePublishViewAction.SetTitle -> {
                _uiState.update { strictUiState ->
                    strictUiState.copy(title = action.title)
                }
            }
            is CreateEpisodePublishViewAction.SetDescription -> {
                _uiState.update { strictUiState ->
                    strictUiState.copy(description = action.description)
                }
            }
            is CreateEpisodePublishViewAction.SetIsExplicit -> {
                _uiState.update { strictUiState ->
                    strictUiState.copy(isExplicit = action.isExplicit)
                }
            }
            is CreateEpisodePublishViewAction.SelectPodcast -> {
                _uiState.update { strictUiState ->
                    strictUiState.copy(selectedPodcast = action.podcast)
                }
            }
            is CreateEpisodePublishViewAction.PublishEpisode -> {
                publish(action.activity)
            }
        }
    }

    /**
     * Runs both checks instead of returning early, so the title and podcast errors can be set
     * together and shown at once. A blank title made only of spaces is not empty and passes.
     */
    private fun validate(): Boolean {
        var result = true

        if (_uiState.value.title.isEmpty()) {
            _uiState.update { strictUiState ->
                strictUiState.copy(titleError = true)
            }

            result = false
        }

        if (_uiState.value.selectedPodcast == null) {
            _uiState.update { strictUiState ->
                strictUiState.copy(podcastError = true)
            }

            result = false
        }

        return result
    }

    /**
     * A failed validation returns before loading is turned on, so the screen stays editable and
     * shows the error flags.
     */
    private fun publish(
        activity: CreateActivity
    ) {
        if (!validate()) {
            return
        }

        setIsLoading(true)

        // The lambda copies the current state onto the managed episode. The show fields are
        // nullable reads, but validate has just confirmed that a podcast is selected.
        composableEpisodeManager.publishEpisode {
            it.name = _uiState.value.title
            it.episodeDescription = _uiState.value.description
            it.explicitContent = _uiState.value.isExplicit
            it.showId = _uiState.value.selectedPodcast?.showId
            it.showTitle = _uiState.value.selectedPodcast?.title
        }

        // The activity is finished as soon as publishEpisode returns.
        activity.finish()
    }
}
