/*
 * Backs the segments screen of one section. It reads the section by id from the sections manager
 * and keeps a StateFlow with the title, the segments, and the recording and reorder flags. Edits
 * go to the manager, and then the segment list is read again. Recording runs through onRecord: it
 * captures microphone audio with MediaRecorder into a temp MP4, and on stop it turns that file
 * into a segment with a clipped MediaItem. Playback calls go straight to the playback manager.
 */
package com.telmezo.android.radio.creationflow

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.creationflow.managers.CreationFlowPlaybackManager
import com.telmezo.android.radio.creationflow.managers.CreationSectionsManager
import com.telmezo.android.radio.creationflow.models.CreationSegment
import java.io.File
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class CreationSegmentsViewModel(private val sectionId: String): ViewModel() {

    /**
     * Set in init rather than here, because its first value needs the section title, which comes
     * from the injected manager.
     */
    private val _uiState: MutableStateFlow<CreationSegmentsUIState>
    val uiState: StateFlow<CreationSegmentsUIState>

    private var currentRecordingOutputFileName: String = ""
    private var currentRecordingOutputFile: File? = null
    private var recorder: MediaRecorder? = null

    @Inject
    lateinit var creationSectionsManager: CreationSectionsManager

    @Inject
    lateinit var creationFlowPlaybackManager: CreationFlowPlaybackManager


    init {
        // Must run first, because the lateinit managers are unset until injection and getSection
        // below would throw.
        Application.injector().inject(this)
        // The !! throws if the manager has no section with this id, so an unknown id makes
        // construction fail.
        val section = creationSectionsManager.getSection(sectionId)!!
        _uiState = MutableStateFlow(CreationSegmentsUIState(title = section.title))
        uiState = _uiState

        refreshSegments()
    }

    /**
     * Add a new segment
     */
    private fun addNewSegment(name: String, file: File) {
        val uri = Uri.fromFile(file)

        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(file.path)
        val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // The metadata value is the duration in milliseconds as text, and a missing value becomes
        // 0; for example "12345" gives a clip from 0 to 12345 ms.
        val duration = durationStr?.toLong() ?: 0L

        val mediaItem = MediaItem.Builder()
            .setUri(uri)
            .setClippingConfiguration(
                MediaItem.ClippingConfiguration.Builder()
                    .setStartPositionMs(0)
                    .setEndPositionMs(duration)
                    .build()
            ).build()

        val newSegment = CreationSegment(
            name = name,
            file = file,
            mediaItem = mediaItem
        )

        creationSectionsManager.addSegment(
            sectionId,
            newSegment
        )

        refreshSegments()
    }

    /**
     * Reload the section's segments from the sections manager
     * and refresh the segments list
     */
    private fun refreshSegments() {
        _uiState.update { current ->
            val section = creationSectionsManager.getSection(sectionId)!!

            // toMutableList gives the state a new list built from the section's segments, not the
            // manager's own list.
            current.copy(
                segments = section.segments.toMutableList()
            )
        }
    }

    // Toggles the isRecording boolean
    // to show the user that we are recording
    private fun setIsRecording(isRecording: Boolean) {
        _uiState.update { current ->
            current.copy(
                isRecording = isRecording
            )
        }
    }

    fun setReorderSegments(reorderSegments: Boolean) {
        _uiState.update { current ->
            current.copy(
                reorderSegments = reorderSegments
            )
        }
    }

    fun setSectionName(value: String) {
        // The manager is renamed first; the title in state is then set from the argument rather
        // than read back.
        creationSectionsManager.renameSection(sectionId, value)

        _uiState.update { current ->
            current.copy(
                title = value
            )
        }
    }

    // Plays a specific segment
    fun playSegment(segmentId: String) {
        creationFlowPlaybackManager.playSegment(segmentId)
    }

    // Plays the current set of segments
    fun playSegments() {
        creationFlowPlaybackManager.playSegments(sectionId)
    }

    fun renameSegment(id: String, newTitle: String) {
        creationSectionsManager.renameSegment(id, newTitle)

        refreshSegments()
    }

    fun deleteSegment(id: String) {
        creationSectionsManager.removeSegment(id)

        refreshSegments()
    }

    fun clearSegments() {
        creationSectionsManager.clearSegments(sectionId)

        refreshSegments()
    }

    /**
     * from and to are indexes into this section's segment list; the manager does the move and the
     * list is read again.
     */
    fun onLocalSegmentItemReorder(from: Int, to: Int) {
        creationSectionsManager.reorderSegment(sectionId, from, to)
        refreshSegments()
    }

    fun onRecord(context: Context, isRecording: Boolean) {
        // The flag is set before the recorder starts; if prepare() fails, startRecording resets it
        // to false.
        setIsRecording(isRecording)

        if (isRecording) {
            startRecording(context)
        } else {
            stopRecording()
        }
    }

    /**
     * Start a recording session
     */
    private fun startRecording(context: Context) {
        // createTempFile makes a new, uniquely named recording*.mp4 in the cache dir. Its path is
        // the recorder's output, and later the segment's file and name.
        currentRecordingOutputFile = File.createTempFile(
            /* prefix = */ "recording",
            /* suffix = */ ".mp4",
            /* directory = */ context.cacheDir
        )

        currentRecordingOutputFileName = context.cacheDir.absolutePath + "/record-temp-" + UUID.randomUUID() + ".mp4"
        recorder = MediaRecorder().apply {
            // MediaRecorder needs this order: audio source, then output format, then output file
            // and encoder settings, all before prepare().
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)

            setOutputFile(currentRecordingOutputFile!!.absolutePath)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setAudioEncodingBitRate(705_600)
            setAudioSamplingRate(44_100)

            try {
                prepare()
            } catch (e: IOException) {
                println("prepare() failed $e")
                release()
                setIsRecording(false)
                // This return leaves startRecording from inside apply, so start() is skipped and
                // the new recorder is never stored in recorder.
                return
            }

            start()
        }
    }

    /**
     * Stop a recording session,
     * create a segment with the recording file
     * and append it to the segments
     */
    private fun stopRecording() {
        recorder?.apply {
            try {
                stop()
            } catch (e: RuntimeException) {
                println("stop() failed $e")
                release()
                recorder = null
                // On failure the recorder is released and cleared, and no segment is made from the
                // file.
                return
            }
            release()
        }

        // The temp file's own name, for example recording123.mp4, becomes the segment name.
        val recordingName = currentRecordingOutputFile!!.name
        val recordingOutputFile = currentRecordingOutputFile!!

        addNewSegment(
            name = recordingName,
            file = recordingOutputFile
        )

        recorder = null
    }

    override fun onCleared() {
        // Releases a recorder that is still active when the ViewModel is cleared.
        recorder?.release()
        recorder = null
        super.onCleared()
    }

}
