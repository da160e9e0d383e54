/*
 * Opens mail, web, Twitter, Skype, phone and SMS targets in other apps by turning the given value
 * into a URI and launching an ACTION_VIEW intent for it. Every public method does nothing when its
 * value is null. All of them go through openExternalLink, so launching and error handling live in
 * one place.
 */
package com.telmezo.android.radio.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.slf4j.LoggerFactory

object OpenExternalLinkHelper {
    private val log = LoggerFactory.getLogger(OpenExternalLinkHelper::class.java)

    fun openMail(mail: String?, context: Context) {
        mail?.let { openExternalLink("mailto:$it", context) }
    }

    fun openUrl(url: String?, context: Context) {
        url?.let { openExternalLink(it, context) }
    }

    fun openTwitterUserPage(twitter: String?, context: Context) {
        twitter?.let { openExternalLink("http://www.twitter.com/$it", context) }
    }

    fun openSkypeCall(skypeName: String?, context: Context) {
        skypeName?.let { openExternalLink("skype:${it}", context) }
    }

    fun openTelephoneCall(telephone: String?, context: Context) {
        telephone?.let { openExternalLink("tel:${it}", context) }
    }

    fun openTelephoneSms(telephone: String?, context: Context) {
        telephone?.let { openExternalLink("sms:${it}", context) }
    }

    private fun openExternalLink(uri: String, context: Context) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            // FLAG_ACTIVITY_NEW_DOCUMENT opens the target as its own document in recents instead
            // of stacking it on the caller's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no installed app handles the scheme, the failure is only logged and the caller
            // gets no signal; other exceptions propagate.
            log.warn("Unable to launch intent for {}", uri)
        }
    }
}
