package com.telmezo.android.radio.data

import android.content.Context
import android.net.Uri
import com.telmezo.android.R

/**
 * Builds links to the Telmezo website (https://<telmezo_base_url><path>?<params>), or with
 * appScheme() the in-app form (<app_scheme>://<telmezo_base_url><path>) that DeeplinkActivity opens.
 */
class TelmezoUrlBuilder(private val context: Context) {
    /**
     * The scheme stays https unless appScheme() swaps in the app scheme; buildUri always takes the
     * host from the base URL resource.
     */
    private var scheme = "https"
    private var path = ""
    private var params: Map<*, *>? = null

    /**
     * Each setter returns the same builder, so calls can be chained, and calling a setter again
     * replaces its earlier value.
     */
    fun appScheme(): TelmezoUrlBuilder = apply { scheme = context.getString(R.string.app_scheme) }

    fun path(path: String): TelmezoUrlBuilder = apply { this.path = path }

    fun params(params: Map<*, *>?): TelmezoUrlBuilder = apply { this.params = params }

    fun buildUri(): Uri {
        val builder = Uri.Builder()
            .scheme(scheme)
            .encodedAuthority(context.getString(R.string.telmezo_base_url))
            .path(path)
        // Each key and value is turned into text with toString, and appendQueryParameter encodes
        // it; a null map adds no query string.
        params?.forEach { (key, value) -> builder.appendQueryParameter(key.toString(), value?.toString()) }
        return builder.build()
    }

    fun build(): String = buildUri().toString()
}
