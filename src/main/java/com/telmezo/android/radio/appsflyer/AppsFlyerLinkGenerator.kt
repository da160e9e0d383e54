/*
 * Turns a URL into a share link. The generator is built synchronously and then adapted to a
 * suspend call. The link listener resumes the coroutine exactly once, either with the short link
 * or with the long fallback.
 */
package com.telmezo.android.radio.appsflyer

import android.content.Context
import com.appsflyer.share.LinkGenerator
import com.appsflyer.share.ShareInviteHelper
import com.telmezo.android.R
import com.telmezo.android.radio.config.RadioAppConfig
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Wraps a web URL in an AppsFlyer OneLink (template set in Application) on the links domain. The
 * URL travels as deep_link_value, which DeeplinkActivity opens. If the short link can't be made,
 * the long link is returned.
 */
object AppsFlyerLinkGenerator {
    suspend fun generateFromUrl(context: Context, url: String, appConfig: RadioAppConfig): String {
        val generator = ShareInviteHelper.generateInviteUrl(context)
            .setBrandDomain(context.getString(R.string.appsflyer_links_domain))
            .addParameter("deep_link_value", url)

        // suspendCoroutine suspends until one of the listener methods calls resume.
        return suspendCoroutine { continuation ->
            generator.generateLink(context, object : LinkGenerator.ResponseListener {
                override fun onResponse(link: String) = continuation.resume(link)
                // On error, the parameterless generateLink() builds the long link, so the caller
                // always gets back a string and never an exception.
                override fun onResponseError(error: String) = continuation.resume(generator.generateLink())
            })
        }
    }
}
