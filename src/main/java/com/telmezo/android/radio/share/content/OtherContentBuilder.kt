/*
 * Shares the url through a general share path. Radio UTM parameters are added and an AppsFlyer
 * link is generated. The share is then built by ShareClickBuilder.shareUrl from that link and the
 * title, and it is triggered at once with onClick(null).
 */
package com.telmezo.android.radio.share.content

import android.content.Context
import com.telmezo.android.radio.appsflyer.AppsFlyerLinkGenerator
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.data.analytics.AnalyticsUtil
import com.telmezo.data.util.UrlUtil

class OtherContentBuilder(
    private val context: Context,
    private val appConfig: RadioAppConfig,
    private val url: String,
    private val title: String
) : ShareContentBuilder {
    override suspend fun prepareContentIntent(): Any? {
        // Add utm params
        val utmParams = AnalyticsUtil.createUtmParams(
            AnalyticsUtil.SourceApp.RADIO,
            "radio_share_other"
        )
        val finalUrl = UrlUtil.buildUrl(url, utmParams)

        val afLink = AppsFlyerLinkGenerator.generateFromUrl(
            context,
            finalUrl,
            appConfig
        )

        // Share the url
        ShareClickBuilder.shareUrl(
            context,
            afLink.toString(),
            title
        ).onClick(null)

        // Null because the share has already started above, so the caller has nothing to launch.
        return null
    }
}
