/*
 * Resolves logical route names to full URLs by joining baseUrl with a fixed path and letting
 * UrlUtil.buildUrl add the params.
 */
package com.telmezo.android.radio.unsplash.data

import com.telmezo.data.http.HttpRouting
import com.telmezo.data.util.UrlUtil
import java.util.HashMap

class UnsplashApiRouting(private val baseUrl: String) : HttpRouting {

    /**
     * This is the mapping between logical endpoints and physical ones.
     */
    companion object {
        private val ROUTES = HashMap<String, String>().apply {
            put("list_photos", "/photos")
            put("search_photos", "/search/photos")
        }
    }

    override fun route(name: String, params: Map<*, *>): String? {
        // Unknown names give null: "list_photos" maps to baseUrl + "/photos", but "photo" returns
        // null.
        return if (!ROUTES.containsKey(name)) null else UrlUtil.buildUrl(baseUrl + ROUTES[name], params)
    }
}
