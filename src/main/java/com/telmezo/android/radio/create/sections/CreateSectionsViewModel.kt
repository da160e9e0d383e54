package com.telmezo.android.radio.create.sections

import android.content.Context
import androidx.lifecycle.ViewModel
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePlayer
import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.android.radio.events.create.ComposableEpisodePlaybackChangeEvent
import com.telmezo.android.radio.events.create.ComposableEpisodePlaybackProgressEvent
import com.telmezo.android.radio.navigation.Route
import com.telmezo.data.bus.EventBus
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.playback.PlaybackManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Dependencies are field-injected in init rather than passed to the constructor, so they are only
 * usable after the injector call below.
 */
class CreateSectionsViewModel : ViewModel() {
    // Shared manager to interact to current composable episode
    @Inject lateinit var composableEpisodeManager: ComposableEpisodeManager

    // Shared playback manager to pause the current playback in the player
    @Inject lateinit var playbackManager: PlaybackManager

    // Events bus
    @Inject lateinit var bus: EventBus

    // Private mutable state
    private val _uiState = MutableStateFlow(CreateSectionsViewState.empty)

    // The public read-only ui state
    val uiState: StateFlow<CreateSectionsViewState> = _uiState

    // Subscriptions to the reactive events
    private val disposables by lazy { CompositeDisposable() }

    init {
        // Must run first: playbackManager and bus are lateinit and would throw if read before
        // injection.
        Application.injector().inject(this)

        // Make sure the player is stopped
        if (playbackManager.isPlaying) {
            // isPlaying was just checked, so this toggle always pauses and never starts playback.
            playbackManager.toggle() // Toggle the playback to pause
        }

        // Load the initial state
        refreshState()

        // Add events observers (observed on main thread)
        disposables.addAll(
            bus.queue(CreateEventQueues.EPISODE_CHANGES)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { refreshState() },

            bus.queue<ComposableEpisodePlaybackChangeEvent>(CreateEventQueues.PLAYBACK_CHANGES, 1)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { event -> refreshPlaybackState(event) },

            bus.queue<ComposableEpisodePlaybackProgressEvent>(CreateEventQueues.PLAYBACK_PROGRESS)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { event -> refreshPlaybackProgressState(event) }
        )
    }

    // Dispose subscriptions
    override fun onCleared() {
        // Stops the bus events from calling refreshState or the playback handlers once the
        // ViewModel is cleared.
        disposables.clear()

        super.onCleared()
    }

    /**
     * Refresh the state with a new composer episode
     */
    private fun refreshState() {
        // With no current episode the state is left as it was, which is the empty state on first
        // load.
        val episode = composableEpisodeManager.episode ?: return

        // Copies are stored so that later in-place edits by the manager, such as updateEpisode
        // setting name, make the next state differ from this one.
        _uiState.update {
            it.copy(
                episode = episode.copy(),
                sections = episode.sections.map { s -> s.copy() }
            )
        }
    }

    /**
     * Refresh the state's playback state
     */
    private fun refreshPlaybackState(event: ComposableEpisodePlaybackChangeEvent) {
        _uiState.update {
            it.copy(
                currentlyPlayingSection = event.section,
                playbackState = event.state
            )
        }
    }

    /**
     * Refresh the state's playback progress
     */
    private fun refreshPlaybackProgressState(event: ComposableEpisodePlaybackProgressEvent) {
        _uiState.update {
            it.copy(
                playbackProgress = event.sectionProgress
            )
        }
    }

    /**
     * Handle an action from the view
     */
    fun handle(action: CreateSectionsViewAction) {
        // Episode and section edits go through the manager and reach the UI via EPISODE_CHANGES,
        // except LocalReorderSection, which edits the UI state only.
        when(action) {
            is CreateSectionsViewAction.RenameEpisode -> renameEpisode(action.context, action.title)
            is CreateSectionsViewAction.AddNewSection -> addNewSection(action.context, action.sectionIndex)
            is CreateSectionsViewAction.DuplicateSection -> duplicateSection(action.sectionId)
            is CreateSectionsViewAction.TogglePlaybackSection -> togglePlaybackSection(action.sectionId)
            is CreateSectionsViewAction.DeleteSection -> deleteSection(action.sectionId)
            is CreateSectionsViewAction.RenameSection -> renameSection(action.context, action.sectionId, action.title)
            is CreateSectionsViewAction.LocalReorderSection -> localReorderSection(action.fromIndex, action.toIndex)
            is CreateSectionsViewAction.RemoteReorderSection -> remoteReorderSection(action.fromIndex, action.toIndex)
            is CreateSectionsViewAction.DeleteEpisode -> {
                // The activity is finished right after deletion.
                composableEpisodeManager.deleteEpisode()
                action.activity.finish()
            }
            is CreateSectionsViewAction.OpenSection -> {
                action.navController.navigate(route = Route.CreateSegment(sectionId = action.sectionId))
            }
            is CreateSectionsViewAction.PublishEpisode ->
                action.navController.navigate(Route.CreatePublishEpisodeCheckpoints)
        }
    }

    /**
     * Rename the current episode
     */
    private fun renameEpisode(context: Context, title: String) {
        composableEpisodeManager.updateEpisode {
            // A blank title falls back to the hint text, so the episode name is never blank.
            it.name = title.ifBlank {
                context.getString(R.string.create_rename_draft_dialog_hint)
            }
        }
    }

    /**
     * Add a new section
     */
    private fun addNewSection(context: Context, index: Int) {
        // The index is into the template's additionalSections list; an out-of-range index throws.
        // The template comes from the UI state, which is CUSTOM until an episode is loaded.
        val section = uiState.value.episode.baseTemplate
            .additionalSections(context)[index]
            .build()

        composableEpisodeManager.addSection(section)
    }

    /**
     * Rename a section
     */
    private fun renameSection(context: Context, sectionId: String, title: String) {
        composableEpisodeManager.updateSection(sectionId) {
            // Same blank-title fallback as the episode, using the section hint text.
            it.name = title.ifBlank {
                context.getString(R.string.create_rename_section_dialog_hint)
            }
        }
    }

    /**
     * Duplicate a section
     */
    private fun duplicateSection(sectionId: String) {
        composableEpisodeManager.duplicateSection(sectionId)
    }

    /**
     * Delete a section
     */
    private fun deleteSection(sectionId: String) {
        composableEpisodeManager.deleteSection(sectionId)
    }

    /**
     * Locally reorder a section
     */
    private fun localReorderSection(fromIndex: Int, toIndex: Int) {
        // Only the UI list changes, so the manager keeps its order until remoteReorderSection
        // runs. toIndex applies after the removal: [A, B, C] from 0 to 2 gives [B, C, A].
        _uiState.update {
            val newSections = it.sections.toMutableList().apply {
                val removed = this.removeAt(fromIndex)
                this.add(toIndex, removed)
            }

            it.copy(sections = newSections)
        }
    }

    /**
     * Remotely reorder a section in the composable manager
     */
    private fun remoteReorderSection(fromIndex: Int, toIndex: Int) {
        // Persists the order that the local reorder only showed.
        composableEpisodeManager.reorderSection(fromIndex, toIndex)
    }

    /**
     * Play or pause a section.
     */
    private fun togglePlaybackSection(sectionId: String) {
        // Reads the state directly, so the decision uses the last playback event received.
        val currentPlaybackState = _uiState.value
        val currentSection = currentPlaybackState.currentlyPlayingSection

        // If the section is the currently playing section, we can just switch the
        // play/pause state.
        if (currentSection?.id == sectionId) {
            // Request the player to toggle the playback state
            val playbackState = currentPlaybackState.playbackState

            // BUFFERING counts as playing, so a tap while buffering pauses instead of resuming.
            if (playbackState == ComposableEpisodePlayer.State.PLAYING || playbackState == ComposableEpisodePlayer.State.BUFFERING) {
                composableEpisodeManager.pausePlayback()
            } else {
                composableEpisodeManager.resumePlayback()
            }

        } else {
            // The section we want to play is not the current one, so we
            // play the requested section.
            composableEpisodeManager.getSection(sectionId)?.let {
                // An unknown section id does nothing.
                composableEpisodeManager.playSection(section = it)
            }
        }
    }
}
