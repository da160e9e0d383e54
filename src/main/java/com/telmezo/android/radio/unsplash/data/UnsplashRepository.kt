/*
 * Builds Unsplash photo requests from the configured access key and paging values, passes them to
 * UnsplashApiClient by route name, and decodes each JSON payload with kotlinx.serialization. Both
 * methods build a parameter map, a RequestBuilder and a parser lambda, and return the client's
 * Observable.
 */
package com.telmezo.android.radio.unsplash.data

import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.unsplash.models.UnsplashPhoto
import com.telmezo.android.radio.unsplash.models.UnsplashSearchResult
import io.reactivex.Observable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class UnsplashRepository(
    private val api: UnsplashApiClient,
    private val appConfig: RadioAppConfig,
) {
    /**
     * page and perPage are sent as decimal strings; the defaults ask for the first page of 20
     * photos.
     */
    fun getPhotosList(page: Int = 1, perPage: Int = 20): Observable<List<UnsplashPhoto>> {

        val urlParams = mapOf(
            "client_id" to appConfig.unsplashAccessKey,
            "page" to page.toString(),
            "per_page" to perPage.toString()
        )

        return api
            .request(
                UnsplashApiClient.RequestBuilder(
                    route = "list_photos",
                    urlParams = urlParams,
                    parser = { _, jsonPayload ->
                        Json.decodeFromString(ListSerializer(UnsplashPhoto.serializer()), jsonPayload!!)
                    }
                )
            )
    }

    fun searchPhotos(query: String, page: Int = 1, perPage: Int = 20): Observable<UnsplashSearchResult> {

        val urlParams = mapOf(
            "client_id" to appConfig.unsplashAccessKey,
            "query" to query,
            "page" to page.toString(),
            "per_page" to perPage.toString()
        )

        return api
            .request(
                UnsplashApiClient.RequestBuilder(
                    route = "search_photos",
                    urlParams = urlParams,
                    parser = { _, jsonPayload ->
                        Json.decodeFromString(UnsplashSearchResult.serializer(), jsonPayload!!)
                    }
                )
            )
    }
}
