/*
 * Decides whether a URI goes to the AppsFlyer handler by matching its host, ignoring case, against
 * string resources, and on the dynamic links host also its path.
 */
package com.telmezo.android.radio.deeplinking

import android.content.Context
import android.net.Uri
import com.telmezo.android.R

class AppsFlyerSupportedUrl(private val context: Context) {
    fun canHandle(uri: Uri): Boolean {
        val host = uri.getHost()
        // No host, as in a relative URI, means no match.
        if (host == null)
            return false

        // AppsFlyer links domain
        if (host.equals(context.getString(R.string.appsflyer_links_domain), true))
            return true

        // Dynamic links domain, only for the /zVfa and /A4NZ paths
        val path = uri.getPath() ?: ""
        return host.equals(context.getString(R.string.telmezo_dynamic_links_prefix), true) &&
                (path.startsWith("/zVfa") || path.startsWith("/A4NZ"))
    }
}
