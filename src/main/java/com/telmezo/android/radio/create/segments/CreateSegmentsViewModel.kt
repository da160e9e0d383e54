/*
 * This ViewModel edits one section of the episode held by ComposableEpisodeManager: it exposes a
 * view state flow, turns UI actions into manager calls, and records microphone audio into new
 * segments. Most actions do not change the state themselves; the state is rebuilt from the manager
 * when an episode-change event arrives on the bus. Playback-change and progress events only patch
 * the playing segment, playback state and progress. Recording keeps a MediaRecorder and its output
 * file between startRecording and stopRecording, and onCleared releases it.
 */
package com.telmezo.android.radio.create.segments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePlayer
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.android.radio.events.create.ComposableEpisodePlaybackChangeEvent
import com.telmezo.android.radio.events.create.ComposableEpisodePlaybackProgressEvent
import com.telmezo.android.radio.intercom.IntercomManager
import com.telmezo.android.radio.navigation.Route
import com.telmezo.data.bus.EventBus
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.File
import java.io.IOException
import java.util.UUID
import javax.inject.Inject

/**
 * Each instance works on the single section named by sectionId, which is looked up again on every
 * refresh.
 */
class CreateSegmentsViewModel(private val sectionId: String) : ViewModel() {

    ///////////////////////////////////////////////////////////////////////////
    // Properties
    ///////////////////////////////////////////////////////////////////////////

    private val logger: Logger = LoggerFactory.getLogger(CreateSegmentsViewModel::class.java)
    /**
     * Starts from the empty state and is filled by refreshState during init; every later change
     * goes through update, so collectors get a new copy each time.
     */
    private val _uiState = MutableStateFlow(CreateSegmentsViewState.empty)

    /**
     * This and the two injected fields below are set by the injector call at the top of init;
     * reading them earlier throws.
     */
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var intercomManager: IntercomManager

    @Inject
    lateinit var composableEpisodeManager: ComposableEpisodeManager

    val uiState: StateFlow<CreateSegmentsViewState> = _uiState

    private var currentRecordingOutputFileName: String = ""
    private val disposables by lazy { CompositeDisposable() }
    /**
     * Non-null only between a started recording and stopRecording or onCleared.
     */
    private var recorder: MediaRecorder? = null
    private var currentRecordingOutputFile: File? = null

    /**
     * Injection must come first because refreshState and the bus subscriptions read the injected
     * fields, and the state is filled before any event can arrive.
     */
    init {
        // Inject dependencies
        Application.injector().inject(this)

        // Refresh the state
        refreshState()

        // Listen for data change events to refresh the state
        disposables.addAll(
            bus.queue(CreateEventQueues.EPISODE_CHANGES)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    // Any episode change rebuilds the whole state from the manager, which is how
                    // the effects of most actions reach the UI.
                    refreshState()
                },
            bus.queue(CreateEventQueues.PLAYBACK_CHANGES, 1)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    refreshPlaybackState(it)
                },
            bus.queue(CreateEventQueues.PLAYBACK_PROGRESS)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    refreshPlaybackProgressState(it)
                }
        )
    }

    /**
     * Clearing the disposables stops the bus callbacks from touching this ViewModel after it is
     * gone, and releasing frees the recorder if a recording is still open.
     */
    override fun onCleared() {
        // Clear own data
        disposables.clear()
        recorder?.release()
        recorder = null

        super.onCleared()
    }


    ///////////////////////////////////////////////////////////////////////////
    // State Managment
    ///////////////////////////////////////////////////////////////////////////

    private fun refreshState() {
        // A missing episode or unknown section id throws, and because this runs in init, creating
        // the ViewModel then fails.
        val episode = composableEpisodeManager.episode
            ?: throw IllegalArgumentException("No valid episode found.")
        val section = composableEpisodeManager.getSection(sectionId)
            ?: throw IllegalArgumentException("No valid section found.")

        _uiState.update {
            // The section gets copies of the episode and of each segment, while segments takes the
            // section's list as returned here without copying.
            it.copy(
                episode = episode.copy(),
                section = section.copy(segments = section.segments.map { segment -> segment.copy() }),
                segments = section.segments,
            )
        }
    }

    private fun refreshPlaybackState(state: ComposableEpisodePlaybackChangeEvent) {
        // Only the playing segment and playback state change; the rest of the state is kept.
        _uiState.update {
            it.copy(
                currentlyPlayingSegment = state.segment,
                playbackState = state.state
            )
        }
    }

    private fun refreshPlaybackProgressState(state: ComposableEpisodePlaybackProgressEvent) {
        _uiState.update {
            it.copy(
                playbackProgress = state.segmentProgress
            )
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    // Method Actions
    ///////////////////////////////////////////////////////////////////////////

    fun handle(action: CreateSegmentsViewAction) {
        // Each action maps to one private handler; nothing is returned, and results show up
        // through uiState.
        when (action) {
            is CreateSegmentsViewAction.OpenSection -> openSection(action.navController, action.sectionId)
            CreateSegmentsViewAction.ToggleEditingScript -> toggleEditingScript()
            CreateSegmentsViewAction.ToggleShowingScript -> toggleShowingScript()
            is CreateSegmentsViewAction.UpdateScript -> updateScript(action.script)
            is CreateSegmentsViewAction.AddSegmentFromFile -> addNewSegment(action.name, action.file, action.type)
            is CreateSegmentsViewAction.GetHelp -> getHelp(action.context)
            is CreateSegmentsViewAction.ToggleRecord -> toggleRecord(action.context)
            is CreateSegmentsViewAction.DuplicateSegment -> duplicateSegment(action.id)
            is CreateSegmentsViewAction.DeleteSegment -> deleteSegment(action.id)
            is CreateSegmentsViewAction.EditSegment -> editSegment(action.navController, action.id)
            is CreateSegmentsViewAction.RenameSegment -> renameSegment(action.context, action.id, action.title)
            is CreateSegmentsViewAction.TogglePlaybackSegment -> togglePlaybackSegment(action.id)
            CreateSegmentsViewAction.ClearSegments -> clearSegments()
            is CreateSegmentsViewAction.LocalReorderItem -> localReorderSegment(action.from, action.to)
            is CreateSegmentsViewAction.RemoteReorderItem -> remoteReorderSegment(action.from, action.to)
            CreateSegmentsViewAction.DeleteBackgroundAudio -> deleteBackgroundAudio()
            is CreateSegmentsViewAction.SetBackgroundAudio -> setBackgroundAudio(action.file)
            is CreateSegmentsViewAction.SetBackgroundAudioVolume -> setBackgroundAudioVolume(action.volume)
        }
    }

    private fun openSection(navController: NavHostController, sectionId: String) {
        // Popping the current destination inclusively swaps it for the new section screen, so Back
        // skips the one just left.
        navController.navigate(Route.CreateSegment(sectionId)) {
            navController.currentDestination?.let {
                popUpTo(it.id) { inclusive = true }
            }
        }
    }

    private fun toggleShowingScript() {
        // Flips the flag that is read from uiState.value at that moment.
        _uiState.update { it.copy(isShowingScript = !uiState.value.isShowingScript) }
    }

    private fun toggleEditingScript() {
        _uiState.update { it.copy(isEditingScript = !uiState.value.isEditingScript) }
    }

    private fun updateScript(script: String) {
        // Update the script
        composableEpisodeManager.updateSection(uiState.value.section.id) {
            it.script = script
        }
    }

    private fun setIsRecording(isRecording: Boolean) {
        _uiState.update {
            it.copy(
                isRecording = isRecording
            )
        }
    }

    private fun setBackgroundAudio(file: File) {
        composableEpisodeManager.addSectionBackgroundAudio(uiState.value.section.id, file)
    }

    private fun deleteBackgroundAudio() {
        composableEpisodeManager.deleteSectionBackgroundAudio(uiState.value.section.id)
    }

    private fun setBackgroundAudioVolume(volume: Float) {
        // Playback is stopped before the volume changes; if the section has no background segment,
        // the safe call leaves it unchanged.
        composableEpisodeManager.stopPlayback()
        composableEpisodeManager.updateSection(uiState.value.section.id) {
            it.backgroundSegment?.volume = volume
        }
    }

    private fun togglePlaybackSegment(id: String) {
        val currentlyPlayingSegment = uiState.value.currentlyPlayingSegment
        // Tapping the segment already loaded pauses it while it is playing or buffering and
        // resumes it in any other state; another id starts that segment, and an unknown id does
        // nothing.
        if (currentlyPlayingSegment?.id == id) {
            when (uiState.value.playbackState) {
                ComposableEpisodePlayer.State.PLAYING, ComposableEpisodePlayer.State.BUFFERING -> {
                    composableEpisodeManager.pausePlayback()
                }

                else -> {
                    composableEpisodeManager.resumePlayback()
                }
            }
        } else {
            composableEpisodeManager.getSegment(id)?.let {
                composableEpisodeManager.playSegment(it)
            }
        }
    }

    private fun addNewSegment(name: String, file: File, type: ComposableSegment.SegmentType) {
        composableEpisodeManager.addSegment(name, type, file, uiState.value.section.id)
    }

    private fun renameSegment(context: Context, id: String, title: String) {
        composableEpisodeManager.updateSegment(id) { segment ->
            segment.name = title.ifBlank {
                context.getString(R.string.create_rename_segment_dialog_hint)
            }
        }
    }

    private fun duplicateSegment(id: String) {
        composableEpisodeManager.duplicateSegment(id, uiState.value.section.id)
    }

    private fun editSegment(controller: NavHostController, id: String) {
        controller.navigate(Route.CreateSegmentEdit(id))
    }

    private fun deleteSegment(id: String) {
        composableEpisodeManager.deleteSegment(id)
    }

    /**
     * Changes only the view state's list, not the manager's section; indices outside the list
     * throw.
     */
    private fun localReorderSegment(fromIndex: Int, toIndex: Int) {
        _uiState.update {
            val segments = it.segments.toMutableList().apply {
                // For [A, B, C] with from 0 and to 2, removing A leaves [B, C] and inserting at 2
                // gives [B, C, A].
                add(toIndex, removeAt(fromIndex))
            }

            it.copy(segments = segments)
        }
    }

    private fun clearSegments() {
        composableEpisodeManager.clearSection(uiState.value.section.id)
    }

    private fun remoteReorderSegment(fromIndex: Int, toIndex: Int) {
        // Persists the move through the manager for the current section, which then leads to a
        // refresh via the episode-change event.
        composableEpisodeManager.reorderSegment(uiState.value.section.id, fromIndex, toIndex)
    }

    private fun getHelp(context: Context) {
        // Opens the in-app messenger when it is active, otherwise opens the help page in a
        // browser.
        if (intercomManager.isActive) {
            intercomManager.openMessenger()
        } else {
            NavigationHelper.openGenericUrl(context, "https://help.example/collections/podcasts-app")
        }
    }

    private fun toggleRecord(context: Context) {
        // The isRecording flag decides the direction, so it must stay in step with whether
        // recorder is running.
        if (uiState.value.isRecording) {
            stopRecording(context)
        } else {
            startRecording(context)
        }
    }

    private fun startRecording(context: Context) {
        // Without the microphone permission, the method logs and returns, leaving state and
        // recorder untouched.
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            logger.error("Recording permission not granted")
            return
        }

        // The recorder writes into a new temp file in the cache directory; stopRecording later
        // turns this file into a segment.
        currentRecordingOutputFile = File.createTempFile("recording", ".mp4", context.cacheDir)
        currentRecordingOutputFileName = context.cacheDir.absolutePath + "/record-temp-" + UUID.randomUUID() + ".mp4"

        // On API 31 and above the recorder is built with the context; older versions use the
        // no-argument constructor.
        recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            MediaRecorder()
        }.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(currentRecordingOutputFile!!.absolutePath)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setAudioEncodingBitRate(705600)
            setAudioSamplingRate(44100)

            try {
                // If prepare fails, the recorder is released and the whole method returns, so
                // recorder is not assigned and isRecording stays false.
                prepare()
            } catch (e: IOException) {
                logger.error("prepare() failed: ${e.localizedMessage}")
                release()
                return
            }

            start()
        }

        // Reached only after start succeeded.
        setIsRecording(true)
    }

    private fun stopRecording(context: Context) {
        recorder?.apply {
            try {
                // stop throws if no valid audio was captured, for example when stopped right after
                // starting.
                stop()
            } catch (e: RuntimeException) {
                logger.error("stop() failed: ${e.localizedMessage}")
                // The file holds no valid audio, so no segment is made from it
                currentRecordingOutputFile?.delete()
                currentRecordingOutputFile = null
            }
            release()
        }

        // The flag is cleared even when stop failed, and a segment is added only if the output
        // file survived.
        setIsRecording(false)
        currentRecordingOutputFile?.let {
            addNewSegment(context.getString(R.string.create_segments_new_recording), it, ComposableSegment.SegmentType.RECORDING)
        }

        // Cleared last so the next toggle starts a fresh recorder.
        recorder = null
    }
}
