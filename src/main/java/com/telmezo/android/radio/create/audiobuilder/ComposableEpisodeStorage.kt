/*
 * Stores a composable episode in two places: its metadata as JSON in preferences, and its segment
 * audio files in a folder under the app's files dir. Segment files are named from the segment id
 * plus its audioFilenameExtension, so the get, copy, move and delete calls all resolve the same
 * path. The output file has a fixed name in the same folder. clear wipes both the metadata and the
 * files.
 */
package com.telmezo.android.radio.create.audiobuilder

import android.content.Context
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.data.managers.PreferencesManager
import java.io.File
import kotlinx.serialization.json.Json
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ComposableEpisodeStorage(
        context: Context,
        private val preferencesManager: PreferencesManager
) {
    private val logger: Logger =
            LoggerFactory.getLogger(ComposableEpisodeStorage::class.java)

    private val baseFolder = File(context.filesDir, "/$COMPOSABLE_EPISODE_BASE_FOLDER")

    /**
     * With ignoreUnknownKeys false, stored JSON with a key that the model lacks makes decoding
     * throw. encodeDefaults writes default-valued fields too.
     */
    private val json = Json {
        prettyPrint = true
        encodeDefaults = true
        ignoreUnknownKeys = false
    }

    /**
     * The folder is created once, at construction, if it is missing.
     */
    init {
        if (!baseFolder.exists()) {
            baseFolder.mkdir()
        }
    }

    /**
     * Returns null when nothing is stored. Decode errors are not caught here and reach the caller.
     */
    fun readEpisode(): ComposableEpisode? {
        val jsonData = preferencesManager.composableEpisodeData
        return if (jsonData != null) {
            json.decodeFromString(ComposableEpisode.serializer(), jsonData)
        } else {
            null
        }
    }

    /**
     * Persist the ComposableEpisode metadata.
     */
    fun writeEpisode(episode: ComposableEpisode) {
        val episodeJsonData: String = json.encodeToString(ComposableEpisode.serializer(), episode)
        preferencesManager.composableEpisodeData = episodeJsonData
    }

    /**
     * Returns the same path on each access and does not check whether the file exists.
     */
    val outputFile: File
        get() = File(baseFolder, COMPOSABLE_EPISODE_OUTPUT_FILE)
        

    /**
     * Get persisted audio file for a segment.
     */
    fun getAudioFile(segment: ComposableSegment): File? {
        // Returns null both when the file is missing and when building or checking the path
        // throws; the error is logged.
        return try {
            val file = File(baseFolder, "${segment.id}.${segment.audioFilenameExtension}")
            if (!file.exists()) {
                null
            } else {
                file
            }
        } catch (e: Exception) {
            logger.error("Could not get audio file ${segment.id}: ${e.localizedMessage}")
            null
        }
    }
    
    /**
     * Copy a source file to the local storage, within the file resource for a segment
     */
    fun copyAudioFile(file: File, segment: ComposableSegment): File? {
        try {
            // Overwrite is on, so copying again for the same segment replaces its earlier file.
            return file.copyTo(File(baseFolder, "${segment.id}.${segment.audioFilenameExtension}"), true)
        } catch (e: Exception) {
            logger.error("Could not copy audio file ${file.name}: ${e.localizedMessage}")

            return null
        }
    }

    /**
     * Move a source file to the local storage, within the file resource for a segment
     */
    fun moveAudioFile(file: File, segment: ComposableSegment): File? {
        try {
            val destination = File(baseFolder, "${segment.id}.${segment.audioFilenameExtension}")
    
            // Copy then delete works even across file systems. If the copy throws, the source is
            // left in place and null is returned.
            file.copyTo(destination, true)
            file.delete()
            
            return destination
        } catch (e: Exception) {
            logger.error("Could not move audio file ${file.name}: ${e.localizedMessage}")

            return null
        }
    }

    fun deleteFile(segment: ComposableSegment) {
        File(baseFolder, "${segment.id}.${segment.audioFilenameExtension}").delete()
    }

    /**
     * listFiles gives null when the folder is missing. Only the folder's entries are deleted; the
     * folder itself stays.
     */
    fun clear() {
        // 1. Clear local data
        preferencesManager.composableEpisodeData = null

        // 2. Delete all files
        baseFolder.listFiles()?.forEach { it.delete() }
    }

    companion object {
        private const val COMPOSABLE_EPISODE_BASE_FOLDER = "episode-builder"
        private const val COMPOSABLE_EPISODE_OUTPUT_FILE = "episode-output.mp4"
    }
}
