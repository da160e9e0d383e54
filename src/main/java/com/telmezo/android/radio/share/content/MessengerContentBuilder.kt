/*
 * Turns the url, tagged with radio UTM parameters, into an ACTION_VIEW intent on the fb-messenger
 * share scheme, with the tagged url inlined as the link value, and returns it for the caller to
 * start.
 */
package com.telmezo.android.radio.share.content

import android.content.Intent
import android.net.Uri
import com.telmezo.data.analytics.AnalyticsUtil
import com.telmezo.data.util.UrlUtil

class MessengerContentBuilder(
    private val url: String
) : ShareContentBuilder {
    override suspend fun prepareContentIntent(): Any? {
        // Add utm params
        val utmParams = AnalyticsUtil.createUtmParams(
            AnalyticsUtil.SourceApp.RADIO,
            "radio_share_link"
        )
        val finalUrl = UrlUtil.buildUrl(url, utmParams)

        // Open Facebook Messenger
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("fb-messenger://share?link=$finalUrl")
        )
    }

}
