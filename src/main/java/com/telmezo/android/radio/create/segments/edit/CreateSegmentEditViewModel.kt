/*
 * Backs a screen that trims one audio segment by holding its start and end as fractions of the
 * segment's full duration in a single StateFlow. Trim actions change only those fractions.
 * PrepareMediaItem and undo rebuild an ExoPlayer item clipped to them. preparePlayer must run
 * before any action that touches the lateinit player. A polling job maps the player's position
 * inside the clip back to a fraction of the whole segment, and saving writes the fractions back as
 * milliseconds before navigating up.
 */
package com.telmezo.android.radio.create.segments.edit

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager
import com.telmezo.data.managers.UndoManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreateSegmentEditViewModel(private val segmentId: String) : ViewModel() {
    private val _uiState = MutableStateFlow(CreateSegmentEditViewState.empty)
    val uiState: StateFlow<CreateSegmentEditViewState> = _uiState

    private lateinit var player: ExoPlayer
    /**
     * Filled by the injector in init; refreshSegment reads it straight after, so injection has to
     * come first.
     */
    lateinit var composableEpisodeManager: ComposableEpisodeManager
    private val undoManager = UndoManager()
    private var playbackUpdateJob: Job? = null

    init {
        Application.injector().inject(this)
        refreshSegment()
    }

    @OptIn(UnstableApi::class)
    private fun prepareMediaItem() {
        // With no audio file the player keeps whatever item it already had.
        val audioFile = composableEpisodeManager.getSegmentAudioFile(segmentId)
        if (audioFile == null) {
            return
        }

        // Clip bounds are fraction times full duration, e.g. 0.25 and 0.75 of a 60000 ms segment
        // clip playback to 15000..45000 ms.
        val mediaItem = MediaItem.Builder()
            .setUri(Uri.fromFile(audioFile))
            .setClippingConfiguration(
                MediaItem.ClippingConfiguration.Builder()
                    .setStartPositionMs((_uiState.value.editedStartPercentage * _uiState.value.segment.durationMs).toLong())
                    .setEndPositionMs((_uiState.value.editedEndPercentage * _uiState.value.segment.durationMs).toLong())
                    .build()
            )
            .build()

        player.setMediaItem(mediaItem)
    }

    override fun onCleared() {
        // Cancelling first stops the polling loop from reading the player after it is released.
        playbackUpdateJob?.cancel()
        player.release()
        super.onCleared()
    }

    // Load the segment into the state and generate its waveform
    private fun refreshSegment() {
        // A missing segment throws here, so constructing the view model fails.
        val segment = composableEpisodeManager.getSegment(segmentId) ?: throw IllegalArgumentException("No valid segment found.")

        // Quickly update the state without waiting for the waveform
        _uiState.update { currentUiState ->
            currentUiState.copy(
                segment = segment,
                isLoading = true,
                editedStartPercentage = segment.startTimeMs.toFloat() / segment.durationMs.toFloat(),
                editedEndPercentage = segment.endTimeMs.toFloat() / segment.durationMs.toFloat()
            )
        }

        // The quick state update above has already set isLoading; only this coroutine clears it,
        // and each waveform value is scaled by 100 and truncated, e.g. 0.437 becomes 43.
        viewModelScope.launch {
            val waveform = composableEpisodeManager.generateWaveform(segment, 100)
            _uiState.update { currentUiState -> currentUiState.copy(isLoading = false, waveformData = waveform.map { (it * 100).toInt() }) }
        }
    }

    @OptIn(UnstableApi::class)
    fun preparePlayer(context: Context) {
        // The screen calls this each time it is composed again, so the earlier player is released.
        if (::player.isInitialized) player.release()
        player = ExoPlayer.Builder(context)
            .build()

        // Keeps isPlaying in the state in step with the player.
        player.addListener(object:Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                _uiState.update { currentUiState -> currentUiState.copy(isPlaying = isPlaying) }
            }
        })

        // A fresh polling job is started for each new player, cancelling the one tied to the
        // released player.
        preparePlaybackUpdateJob()
        prepareMediaItem()
    }

    // While the player is playing, update the playback progression in the UI
    private fun preparePlaybackUpdateJob() {
        playbackUpdateJob?.cancel()
        playbackUpdateJob = viewModelScope.launch {
            while(isActive) {
                // Position over clip length is scaled into the edited range, e.g. 5000 of a 10000
                // ms clip with start 0.2 and end 0.6 gives 0.5 * 0.4 + 0.2 = 0.4; while not
                // playing, progress is reported as 0.
                _uiState.update { currentUiState -> currentUiState.copy(
                    progress = if (player.isPlaying)
                        (player.currentPosition.toFloat() / player.duration) * (_uiState.value.editedEndPercentage - _uiState.value.editedStartPercentage) + _uiState.value.editedStartPercentage
                    else
                        0f
                ) }
                delay(200)
            }
        }
    }

    fun handle(action: CreateSegmentEditViewAction) {
        when(action) {
            is CreateSegmentEditViewAction.Trim -> setTrimPercentages(
                startPercentage = action.startPercentage,
                endPercentage = action.endPercentage
            )
            CreateSegmentEditViewAction.SaveUndoAction -> saveUndoAction()
            CreateSegmentEditViewAction.PrepareMediaItem -> prepareMediaItem()
            is CreateSegmentEditViewAction.Save -> saveTrim(action.navController)
            CreateSegmentEditViewAction.Undo -> undo()
            is CreateSegmentEditViewAction.TogglePlayback -> togglePlayback()
            is CreateSegmentEditViewAction.Seek -> seek(action.progress)
        }
    }

    /**
     * Called before a trim so the closure captures the fractions as they stood, and undo restores
     * exactly those.
     */
    private fun saveUndoAction() {
        player.stop()

        val previousStartPercentage = _uiState.value.editedStartPercentage
        val previousEndPercentage = _uiState.value.editedEndPercentage

        val undoId = undoManager.registerUndo {
            _uiState.update { currentUiState -> currentUiState.copy(
                editedStartPercentage = previousStartPercentage,
                editedEndPercentage = previousEndPercentage,
            ) }
        }
        // The id returned by the undo manager decides whether undo is offered.
        _uiState.update { currentUiState -> currentUiState.copy(undoAvailable = undoId > 0) }
    }

    /**
     * Only the state changes here; the player keeps its old clip until PrepareMediaItem is
     * handled.
     */
    private fun setTrimPercentages(startPercentage: Float, endPercentage: Float) {
        _uiState.update { currentUiState -> currentUiState.copy(
            editedStartPercentage = startPercentage,
            editedEndPercentage = endPercentage
        ) }
    }

    private fun undo() {
        player.stop()
        // The undo closure restores the fractions, and a positive result keeps undo offered.
        val isUndoPending = undoManager.undo() > 0
        _uiState.update { currentUiState -> currentUiState.copy(undoAvailable = isUndoPending) }

        // Reconfigure the player. We don't need to update the UI state (start and end segments)
        // since the UI has been updated via the undo stack
        prepareMediaItem()
    }

    private fun saveTrim(navController: NavHostController) {
        // History is dropped first, so nothing saved can later be undone from this screen.
        undoManager.clearHistory()
        composableEpisodeManager.updateSegment(segmentId) {
            // Fractions become milliseconds of the full segment, e.g. 0.25 of 60000 ms stores
            // 15000.
            it.startTimeMs = (_uiState.value.editedStartPercentage * _uiState.value.segment.durationMs).toLong()
            it.endTimeMs = (_uiState.value.editedEndPercentage * _uiState.value.segment.durationMs).toLong()
        }
        navController.navigateUp()
    }

    // Pause/play the player
    private fun togglePlayback() {
        if (player.isPlaying) {
            player.pause()
        } else {
            // prepare runs before every play, including after stop was called by an edit or undo.
            player.prepare()
            player.play()
        }
    }

    // Seek the player at the given progress
    private fun seek(progress: Float) {
        // Seek positions are relative to the clipped item, so the start fraction is subtracted,
        // e.g. progress 0.4 with start 0.2 on 60000 ms seeks to 12000 ms.
        val ms = _uiState.value.segment.durationMs * (progress - _uiState.value.editedStartPercentage)
        player.seekTo(ms.toLong())
        player.play()
    }

    companion object
}
