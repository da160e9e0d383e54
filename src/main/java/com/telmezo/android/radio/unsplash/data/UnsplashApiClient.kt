/*
 * Wraps HttpClient with Unsplash routing: request copies a RequestBuilder's method, route name,
 * URL params and parsers onto an HttpClient.RequestBuilder and casts the resulting Observable to
 * the caller's type T.
 */
package com.telmezo.android.radio.unsplash.data

import com.telmezo.data.http.HttpClient
import com.telmezo.data.http.HttpErrorParser
import com.telmezo.data.http.HttpResponseParser
import io.reactivex.Observable
import okhttp3.OkHttpClient

class UnsplashApiClient(client: OkHttpClient, baseUrl: String, userAgent: String) {

    private val http = HttpClient(client, UnsplashApiRouting(baseUrl), userAgent)

    /**
     * The cast is unchecked, so T must match what builder.parser produces, or a ClassCastException
     * appears where the items are used as T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> request(builder: RequestBuilder): Observable<T> = http.request(
        HttpClient.RequestBuilder()
            .method(builder.method)
            .route(builder.route)
            .urlParams(builder.urlParams)
            .parser(builder.parser)
            .errorParser(builder.errorParser)
    ) as Observable<T>

    data class RequestBuilder(
        internal val method: String = "GET",
        val route: String,
        val urlParams: Map<String, String> = mapOf(),
        val parser: HttpResponseParser,
        val errorParser: HttpErrorParser? = null
    )
}
