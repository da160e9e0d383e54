/*
 * Builds the URL string for one audio library asset from the API client's named route and the
 * asset's id.
 */
package com.telmezo.data.network

import com.telmezo.data.api.ApiClient
import com.telmezo.data.models.AudioLibraryAsset

class AudioLibraryAssetUrlRequestBuilder(private val apiClient: ApiClient) {

    fun buildURLRequest(audioAsset: AudioLibraryAsset): String {
        val params = mutableMapOf("asset_id" to audioAsset.id)
        // Throws NullPointerException if the client returns no URL.
        val url = apiClient.route("audio_library_asset", params)!!

        return url
    }
}
