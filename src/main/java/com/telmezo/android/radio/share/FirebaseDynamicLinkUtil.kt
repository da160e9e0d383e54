/*
 * Builds a Firebase dynamic link that wraps a URL with this app's Android and iOS parameters under
 * the configured domain prefix, and can shorten it. Shortening is tried only when asked for and
 * Google Play Services are available. Otherwise, or when no short link comes back, the long link
 * URI is returned.
 */
package com.telmezo.android.radio.share

import android.content.Context
import android.net.Uri

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.navigationInfoParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import com.telmezo.android.radio.config.RadioAppConfig

import kotlinx.coroutines.tasks.await

/**
 * Abstract short link utility methods
 */
abstract class FirebaseDynamicLinkUtil {

    companion object {

        /**
         * Returns a short or long dynamicLink URL to the given URI
         */
        suspend fun dynamicLinkURL(context: Context, url: String, config: RadioAppConfig, shortUrl: Boolean): Uri {
            // The long link is always built first, since it is both the fallback result and the
            // input to shortening.
            val dynamicLink = Firebase.dynamicLinks.dynamicLink {
                link = Uri.parse(url)
                domainUriPrefix = config.dynamicLinksBaseURL

                androidParameters("com.telmezo.android") {}
                iosParameters("com.telmezo.Telmezo") {
                    appStoreId = "388449677"
                }
                navigationInfoParameters {
                    forcedRedirectEnabled = true
                }
            }

            // Only request a short link when Google Play Services are available
            return if (shortUrl && (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)) {
                // await suspends until the Firebase task completes and throws if the task fails; a
                // null shortLink falls back to the long URI.
                Firebase.dynamicLinks.shortLinkAsync {
                    longLink = dynamicLink.uri
                }.await().shortLink ?: dynamicLink.uri
            } else {
                dynamicLink.uri
            }
        }
    }

}
