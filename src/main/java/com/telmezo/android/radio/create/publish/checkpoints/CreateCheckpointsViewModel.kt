/*
 * Holds the checkpoints screen state and rebuilds it from the episode held by the injected
 * ComposableEpisodeManager. Construction injects dependencies and stops any active playback.
 * refreshCheckpoints then gathers per-section audio checks, falls back to success checkpoints when
 * none are produced, and publishes the result through uiState. handle sends ContinuePublishing to
 * navigation behind the activity's login check.
 */
package com.telmezo.android.radio.create.publish.checkpoints

import android.content.Context

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager
import com.telmezo.android.radio.create.publish.checkpoints.data.CreateCheckpoint
import com.telmezo.android.radio.create.publish.checkpoints.data.SectionAudioCheckpoint
import com.telmezo.android.radio.create.publish.checkpoints.data.SuccessCheckpoint
import com.telmezo.android.radio.navigation.Route

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class CreateCheckpointsViewModel : ViewModel() {
    // Immutable state exposed to the UI
    private val _uiState = MutableStateFlow(CreateCheckpointsViewState.empty)
    val uiState: StateFlow<CreateCheckpointsViewState> = _uiState

    init {
        // Injection must run before stopPlayback below, because reading the lateinit field before
        // it is set throws UninitializedPropertyAccessException.
        Application.injector().inject(this)

        // Stop playback if active
        composableEpisodeManager.stopPlayback()
    }

    @Inject
    lateinit var composableEpisodeManager: ComposableEpisodeManager

    fun handle(action: CreateCheckpointsViewAction) {
        when (action) {
            is CreateCheckpointsViewAction.ContinuePublishing -> {
                // Navigation sits in the lambda given to ensureLogin, so it runs only if and when
                // that method invokes it.
                action.activity.ensureLogin {
                    action.navController.navigate(Route.CreatePublishEpisode(action.debugMode))
                }
            }
        }
    }

    fun refreshCheckpoints(context: Context) {
        // With no episode the method returns and the state stays as it was, which is the empty
        // state the first time.
        val episode = composableEpisodeManager.episode ?: return

        val checkpoints: MutableList<CreateCheckpoint> = mutableListOf()
        checkpoints.addAll(SectionAudioCheckpoint.build(context, episode))

        if (checkpoints.isEmpty()) {
            checkpoints.addAll(SuccessCheckpoint.build(context, episode))
        }

        // With an empty list any() gives false, so the button stays hidden; a single unsuccessful
        // section checkpoint is enough to show it.
        _uiState.update { o -> o.copy(
                episode = episode,
                checkpoints = checkpoints,
                // Show the "Back and edit" button if any checkpoint failed
                showBackAndEditButton = checkpoints.any { !it.isSuccessful }
            ) }
    }
}
