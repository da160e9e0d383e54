/*
 * Models a downloadable audio library asset with its category, length and mutable download state,
 * and maps it to a file in a folder under the app's private files directory. Category strings map
 * to enum values, and fileUrl resolves or creates the local file.
 */
package com.telmezo.data.models

import android.content.Context
import java.io.File
import org.slf4j.LoggerFactory

data class AudioLibraryAsset(
    val id: String,
    val name: String,
    val category: AudioLibraryAssetCategory,
    val duration: Long,
    var downloadStatus: DownloadStatus = DownloadStatus.NONE,
    var lastUsedAt: String? = null
) : com.telmezo.data.models.Model<AudioLibraryAsset>(id) {
    enum class AudioLibraryAssetCategory {
        BACKGROUND_MUSIC,
        AMBIENT_SOUNDS,
        NARRATIVE_SOUNDS,
        SELF_PROMOTION,
        OTHER;

        companion object {
            /**
             * Case-sensitive; unknown strings yield null, not OTHER.
             */
            fun fromJson(value: String): AudioLibraryAssetCategory? {
                return when (value) {
                    "backgroundMusic" -> BACKGROUND_MUSIC
                    "ambientSounds" -> AMBIENT_SOUNDS
                    "narrativeSounds" -> NARRATIVE_SOUNDS
                    "selfPromotion" -> SELF_PROMOTION
                    "other" -> OTHER
                    else -> null
                }
            }
        }
    }

    enum class DownloadStatus {
        NONE,
        WAITING,
        DOWNLOADING,
        DOWNLOADED,
        FAILED;

        fun isDownloading(): Boolean {
            return this == WAITING || this == DOWNLOADING
        }

        /**
         * True for WAITING, DOWNLOADING and DOWNLOADED; only NONE and FAILED return false.
         */
        fun isDownloadActiveOrCompleted(): Boolean {
            return this == WAITING || this == DOWNLOADING || this == DOWNLOADED
        }
    }

    /**
     * Uses the id after its first slash as file name, so "music/rain" maps to "rain" and an id
     * without a slash is used whole. Returns the existing file, a new empty file if
     * createIfMissing is set, otherwise null; I/O errors are logged and give null.
     */
    fun fileUrl(context: Context, createIfMissing: Boolean = false): File? {
        val assetId = this.id.substringAfter("/")

        // Get (and create, if necessary) base folder
        val baseFolder = File(context.filesDir, AUDIO_ASSETS_BASE_FOLDER)
        val file = File(baseFolder, assetId)

        if (!baseFolder.exists()) {
            baseFolder.mkdir()
        }

        try {
            if (file.exists()) return file

            if (createIfMissing) {
                file.createNewFile()
                return file
            }

            return null
        } catch (err: Exception) {
            logger.error("Could not get audio asset $assetId: ${err.localizedMessage}")
            return null
        }
    }

    companion object {
        const val AUDIO_ASSETS_BASE_FOLDER: String = "/audio-assets"
    }

    private val logger = LoggerFactory.getLogger(AudioLibraryAsset::class.java)
}
