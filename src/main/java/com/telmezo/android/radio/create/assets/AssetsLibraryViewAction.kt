/*
 * Actions the assets library screen passes to its view model's handle: choosing a category,
 * downloading an asset with a completion callback, and starting or stopping an asset's preview.
 */
package com.telmezo.android.radio.create.assets

import android.content.Context

import com.telmezo.data.models.AudioLibraryAsset

sealed class AssetsLibraryViewAction {

    data class SelectCategory(
        val category: AudioLibraryAsset.AudioLibraryAssetCategory
    ): AssetsLibraryViewAction()

    data class DownloadAsset(
        val context: Context,
        val asset: AudioLibraryAsset,
        val onCompletion: (AudioLibraryAsset) -> Unit
    ): AssetsLibraryViewAction()

    data class TogglePlaybackAsset(
        val context: Context,
        val asset: AudioLibraryAsset
    ): AssetsLibraryViewAction()

}
