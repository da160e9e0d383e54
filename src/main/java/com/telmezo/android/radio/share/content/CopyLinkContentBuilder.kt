/*
 * Builds a tracked link for the url and places it on the clipboard instead of returning an intent.
 * UTM parameters are appended first, the result is passed to AppsFlyerLinkGenerator, and the
 * generated link's string form is copied to the clipboard on the main dispatcher.
 */
package com.telmezo.android.radio.share.content

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.telmezo.android.radio.appsflyer.AppsFlyerLinkGenerator
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.data.analytics.AnalyticsUtil
import com.telmezo.data.util.UrlUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CopyLinkContentBuilder(
    private val context: Context,
    private val appConfig: RadioAppConfig,
    private val url: String
) : ShareContentBuilder {
    override suspend fun prepareContentIntent(): Any? {
        // Add utm params
        val utmParams = AnalyticsUtil.createUtmParams(
            AnalyticsUtil.SourceApp.RADIO,
            "radio_share_link"
        )
        val finalUrl = UrlUtil.buildUrl(url, utmParams)

        val afLink = AppsFlyerLinkGenerator.generateFromUrl(
            context,
            finalUrl,
            appConfig
        )

        // Copy url to clipboard
        // Do it in UI thread
        withContext(Dispatchers.Main) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip has no label, and its text is the generated link rather than the url passed
            // in.
            val clip = ClipData.newPlainText(null, afLink.toString())
            clipboard.setPrimaryClip(clip)
        }

        // Null tells the caller there is no intent to start, because the clipboard write is the
        // whole effect.
        return null
    }
}
