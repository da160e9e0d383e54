package com.telmezo.android.radio.deeplinking

import android.content.Context
import android.net.Uri
import com.telmezo.android.R

/**
 * Check if the given input URL can be handled by Firebase Dynamic Link.
 */
class FirebaseDynamicLinkSupportedUrl(private val context: Context) {
    fun canHandle(uri: Uri): Boolean {
        val host = uri.getHost()
        if (host == null)
            return false

        // Legacy domain
        if (host.equals(context.getString(R.string.telmezo_dynamic_links_legacy_prefix), true))
            return true

        // Dynamic links domain
        // The /zVfa and /A4NZ paths are excluded, as they are handled by AppsFlyerSupportedUrl
        val path = uri.getPath() ?: ""
        // Mirrors AppsFlyerSupportedUrl: a dynamic-links host matches here only when the path
        // lacks both prefixes. A missing path counts as empty, so it matches.
        return host.equals(context.getString(R.string.telmezo_dynamic_links_prefix), true) &&
                !path.startsWith("/zVfa") &&
                !path.startsWith("/A4NZ")
    }
}
