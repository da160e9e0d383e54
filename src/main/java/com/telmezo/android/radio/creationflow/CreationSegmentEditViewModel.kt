/*
 * Drives the screen for trimming one recorded segment. refreshSegment loads the segment's title,
 * builds the player once, and decodes the segment's audio file into amplitudes and a duration in
 * milliseconds, which clears isLoading. trimAudio turns start and end fractions of that duration
 * into a clipped MediaItem, stores it through the sections manager, and then either stops the clip
 * that is playing or plays the new one. A 250 ms loop on the main dispatcher maps the player's
 * position inside the clip back onto the whole track, so progress lines up with the full waveform.
 * The screen reads everything through uiState, and onCleared stops the loop and releases the
 * player.
 */
package com.telmezo.android.radio.creationflow

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.creationflow.managers.CreationSectionsManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import linc.com.amplituda.Amplituda
import linc.com.amplituda.AmplitudaResult
import linc.com.amplituda.exceptions.AmplitudaException
import linc.com.amplituda.exceptions.io.AmplitudaIOException

class CreationSegmentEditViewModel(private val segmentId: String): ViewModel() {

    /**
     * Filled by the injection in init, so it is ready before any other method runs.
     */
    lateinit var creationSectionsManager: CreationSectionsManager
    private lateinit var player: ExoPlayer
    private var playbackUpdateJob: Job? = null

    private val _uiState = MutableStateFlow(CreationSegmentEditUIState())
    val uiState: StateFlow<CreationSegmentEditUIState> = _uiState


    init {
        Application.injector().inject(this)
    }

    fun trimAudio(startPercentage: Float, endPercentage: Float, play: Boolean = true) {
        // Until decoding gives the duration (it never does when decoding fails), no clip can be
        // computed, so the segment keeps the clip it has.
        if (_uiState.value.isLoading) return
        val segment = creationSectionsManager.getSegment(segmentId)!!
        val file = segment.file!!
        val uri = Uri.fromFile(file)

        val mediaItem = MediaItem.Builder()
            .setUri(uri)
            .setClippingConfiguration(
                MediaItem.ClippingConfiguration.Builder()
                    .setStartPositionMs((_uiState.value.duration * startPercentage).toLong())
                    .setEndPositionMs((_uiState.value.duration * endPercentage).toLong())
                    .build()
            )
            .build()
        // The clip is saved even when play is false, so the segment keeps the trim without playing
        // it.
        creationSectionsManager.setMediaItem(segmentId, mediaItem)

        if (play) {
            // The same call works as a toggle: while a clip is playing it only stops it, and the
            // stored edit range stays the same.
            if (player.isPlaying) {
                player.stop()
            } else {
                // The range is stored before playback starts, so the progress loop maps positions
                // onto this clip and not an older one.
                _uiState.update { it.copy(
                    editedStartPercentage = startPercentage,
                    editedEndPercentage = endPercentage
                ) }

                player.setMediaItem(mediaItem)
                player.prepare()
                player.play()
            }
        }
    }

    fun refreshSegment(context: Context, segmentId: String) {
        val segment = creationSectionsManager.getSegment(segmentId)!!
        _uiState.update { it.copy(title = segment.title) }
        preparePlayer(context)

        val file = segment.file
        // On failure only IO errors are printed and isLoading stays set, so trimAudio keeps
        // ignoring calls.
        Amplituda(context).processAudio(file)
            .get({ result: AmplitudaResult<File> ->
                _uiState.update { it.copy(
                    isLoading = false,
                    duration = result.getAudioDuration(AmplitudaResult.DurationUnit.MILLIS),
                    amplitudes = result.amplitudesAsList()
                ) }
            }, { exception: AmplitudaException? ->
                if (exception is AmplitudaIOException) println(exception)
            })
    }

    private fun preparePlayer(context: Context) {
        // Runs off the main thread, where the player can't be released; later entries into the
        // screen reuse the player and its progress job, which end in onCleared.
        if (::player.isInitialized) return
        player = ExoPlayer.Builder(context).build()

        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                _uiState.update { it.copy(isPlaying = isPlaying) }
            }
        })

        playbackUpdateJob = playbackUpdateJob()
    }

    private fun playbackUpdateJob(timeInterval: Long = 250) = CoroutineScope(Dispatchers.Main).launch {
        while (isActive) {
            _uiState.update { it.copy(
                playbackProgress = if (player.isPlaying) {
                    // Position within the clip, as a fraction of its length, is placed inside the
                    // edited range: with range 0.25 to 0.5 and 7500 of 15000 ms played, progress
                    // is 0.5 × 0.25 + 0.25 = 0.375.
                    val progressInPlaybackTime = player.currentPosition.toFloat()
                    (progressInPlaybackTime / player.duration) * (_uiState.value.editedEndPercentage - _uiState.value.editedStartPercentage) + _uiState.value.editedStartPercentage
                } else {
                    // Whenever playback stops or pauses, progress returns to the start.
                    0f
                }

            ) }
            delay(timeInterval)
        }
    }

    override fun onCleared() {
        playbackUpdateJob?.cancel()
        if (::player.isInitialized) player.release()
        super.onCleared()
    }

    /**
     * Only records the range for the UI; the clip is built and saved only through trimAudio.
     */
    fun setTrimPercentages(startPercentage: Float, endPercentage: Float) {
        _uiState.update { it.copy(
            editedStartPercentage = startPercentage,
            editedEndPercentage = endPercentage
        ) }
    }


}
