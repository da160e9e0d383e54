/*
 * The class is sealed, so a when over these errors can be exhaustive. AssetDownloadFailure is a
 * singleton with a fixed message.
 */
package com.telmezo.data.managers

/**
 * Failures of the audio library assets.
 */
sealed class AudioLibraryAssetErrors(message: String) : Exception(message) {
    object AssetDownloadFailure : AudioLibraryAssetErrors("Unable to download the audio library asset")
}
