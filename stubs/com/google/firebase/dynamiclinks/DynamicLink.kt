// Stand-in for com.google.firebase:firebase-dynamic-links (DynamicLink and its parameter builders),
// which no registry serves. Written from FirebaseDynamicLinkUtil's builder block: link,
// domainUriPrefix, Android package, iOS bundle id + App Store id, forced redirect; and longLink for
// shortLinkAsync. The long link is the domain prefix with the parameters in its query:
// link (the target), apn (Android package), ibi (iOS bundle id), isi (App Store id), efr (forced redirect).
package com.google.firebase.dynamiclinks

import android.net.Uri

class DynamicLink internal constructor(val uri: Uri) {

    class Builder {
        var link: Uri? = null
        var domainUriPrefix: String? = null
        var longLink: Uri? = null
        internal var androidInfo: AndroidParameters? = null
        internal var iosInfo: IosParameters? = null
        internal var navigationInfo: NavigationInfoParameters? = null

        fun buildDynamicLink(): DynamicLink {
            val prefix = checkNotNull(domainUriPrefix) { "domainUriPrefix is not set" }
            val builder = Uri.parse(prefix.trimEnd('/') + "/").buildUpon()
            link?.let { builder.appendQueryParameter("link", it.toString()) }
            androidInfo?.let { builder.appendQueryParameter("apn", it.packageName) }
            iosInfo?.let { ios ->
                builder.appendQueryParameter("ibi", ios.bundleId)
                ios.appStoreId?.let { builder.appendQueryParameter("isi", it) }
            }
            if (navigationInfo?.forcedRedirectEnabled == true) {
                builder.appendQueryParameter("efr", "1")
            }
            return DynamicLink(builder.build())
        }
    }

    class AndroidParameters internal constructor(val packageName: String) {
        class Builder(private val packageName: String) {
            fun build() = AndroidParameters(packageName)
        }
    }

    class IosParameters internal constructor(val bundleId: String, val appStoreId: String?) {
        class Builder(private val bundleId: String) {
            var appStoreId: String? = null

            fun build() = IosParameters(bundleId, appStoreId)
        }
    }

    class NavigationInfoParameters internal constructor(val forcedRedirectEnabled: Boolean) {
        class Builder {
            var forcedRedirectEnabled: Boolean = false

            fun build() = NavigationInfoParameters(forcedRedirectEnabled)
        }
    }
}
