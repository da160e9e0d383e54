package com.telmezo.android.radio.share

import android.content.Context
import android.content.Intent
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.data.analytics.AnalyticsUtil
import com.telmezo.data.util.UrlUtil

/**
 * Utility class to open the Android share sheet to share the link
 */
class OtherContentBuilder(
    private val context: Context,
    private val appConfig: RadioAppConfig,

    /**
     * The link the user wants to share. This is directly from Telmezo.
     */
    private val url: String,
    private val title: String
) : ShareContentBuilder {
    /**
     * The share sheet is opened here as a side effect, with no view passed to onClick. The
     * function then returns null, so callers have no intent to launch.
     */
    override suspend fun prepareContentIntent(): Intent? {
        // Create UTM params for Analytics purposes
        val utmParams = AnalyticsUtil.createUtmParams(
            AnalyticsUtil.SourceApp.RADIO,
            "radio_share_other"
        )

        // Build final URL (TelmezoURL + UTM params)
        val finalUrl = UrlUtil.buildUrl(url, utmParams)

        // Generate the dynamic link
        val url = FirebaseDynamicLinkUtil.dynamicLinkURL(context, finalUrl, appConfig, true)

        // Trigger Android native share sheet
        ShareClickBuilder.shareUrl(context, url.toString(), title).onClick(null)
        return null
    }
}
