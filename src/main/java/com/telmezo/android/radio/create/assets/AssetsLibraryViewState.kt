/*
 * Holds the immutable state of the audio library screen: the chosen category, the listed assets,
 * the playing asset with its playback status, and a progress value; demo is derived from default
 * by copy.
 */
package com.telmezo.android.radio.create.assets

import com.telmezo.data.models.AudioLibraryAsset
import com.telmezo.data.models.AudioLibraryAsset.AudioLibraryAssetCategory

data class AssetsLibraryViewState(
    val selectedCategory: AudioLibraryAsset.AudioLibraryAssetCategory,
    val assets: List<AudioLibraryAsset>,
    val playingAsset: AudioLibraryAsset?,
    val playbackState: Int,
    val isPlaying: Boolean,
    val playbackProgress: Float,
) {
    companion object {
        /**
         * Starting state: background music category, no assets, nothing playing, playbackState 1
         * and zero progress.
         */
        val default = AssetsLibraryViewState(
            selectedCategory = AudioLibraryAssetCategory.BACKGROUND_MUSIC,
            assets = emptyList(),
            playingAsset = null,
            playbackState = 1,
            isPlaying = false,
            playbackProgress = 0f,
        )

        /**
         * Sample state with three background-music assets, the second marked DOWNLOADING, and a
         * playingAsset that shares the first entry's id, shown as playing at 0.7 progress with
         * playbackState 3; selectedCategory keeps the value from default.
         */
        val demo = default.copy(
            assets = listOf(
                AudioLibraryAsset(
                    id = "backgroundMusic/background-1.mp3",
                    category = AudioLibraryAssetCategory.BACKGROUND_MUSIC,
                    name = "Playing Asset",
                    duration = 5654L,
                ),
                AudioLibraryAsset(
                    id = "backgroundMusic/background-2.mp3",
                    category = AudioLibraryAssetCategory.BACKGROUND_MUSIC,
                    name = "Downloading Asset",
                    duration = 2345L,
                    downloadStatus = AudioLibraryAsset.DownloadStatus.DOWNLOADING
                ),
                AudioLibraryAsset(
                    id = "backgroundMusic/background-3.mp3",
                    category = AudioLibraryAssetCategory.BACKGROUND_MUSIC,
                    name = "Normal Asset",
                    duration = 54363L,
                )
            ),
            playingAsset = AudioLibraryAsset(
                id = "backgroundMusic/background-1.mp3",
                category = AudioLibraryAssetCategory.BACKGROUND_MUSIC,
                name = "Background Music 1",
                duration = 5654L,
            ),
            playbackState = 3,
            isPlaying = true,
            playbackProgress = 0.7f,
        )
    }
}
