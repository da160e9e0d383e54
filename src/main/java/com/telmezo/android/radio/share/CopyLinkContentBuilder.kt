/*
 * Copies a share link to the system clipboard: the URL gets UTM parameters, is turned into a short
 * Firebase dynamic link, and is placed on the clipboard as plain text.
 */
package com.telmezo.android.radio.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.data.analytics.AnalyticsUtil
import com.telmezo.data.util.UrlUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builder for the system copy link feature
 */
class CopyLinkContentBuilder (
    val context: Context,
    private val appConfig: RadioAppConfig,
    private val url: String
)
    : ShareContentBuilder {

    /**
     * Returns null because the clipboard write is the whole effect and no intent is produced for
     * the caller.
     */
    override suspend fun prepareContentIntent(): Any? {
        val queryParameters = AnalyticsUtil.createUtmParams(AnalyticsUtil.SourceApp.RADIO, "radio_share_link")
        val sharedURL = UrlUtil.buildUrl(url, queryParameters)
        val dyanmicLinkURL = FirebaseDynamicLinkUtil.dynamicLinkURL(context, sharedURL, appConfig, shortUrl = true)

        // Only the clipboard write is switched to the main dispatcher; the link building above
        // runs in the caller's context.
        withContext(Dispatchers.Main) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, dyanmicLinkURL.toString())
            clipboard.setPrimaryClip(clip)
        }

        return null
    }
}
