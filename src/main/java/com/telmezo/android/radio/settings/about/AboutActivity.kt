/*
 * Shows the about screen. onCreate reads the version text once, then sets content whose click
 * handlers each open a social page, the terms or the licences through NavigationHelper. Page ids,
 * names, the channel name and the terms path all come from string resources at click time.
 */
package com.telmezo.android.radio.settings.about

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.core.content.pm.PackageInfoCompat

import com.telmezo.android.R
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme

/**
 * About screen: the app's social pages and terms (ids and names from the resources), the open
 * source licences and the app version.
 */
class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once here rather than inside setContent, so recomposition doesn't query the package
        // manager again.
        val info = packageManager.getPackageInfo(packageName, 0)
        // A versionName v and version code n give "v (n)"; a null versionName prints as "null".
        val buildNumber = "${info.versionName} (${PackageInfoCompat.getLongVersionCode(info)})"
        setContent {
            RadioTheme {
                AboutView(
                    onFacebookClick = { NavigationHelper.openFacebookPage(this, getString(R.string.about_facebook_page_id).toLong(), getString(R.string.about_facebook_page_name)) },
                    onTwitterClick = { NavigationHelper.openTwitterUserApp(this, getString(R.string.about_twitter_user_id).toLong(), getString(R.string.about_twitter_user_name)) },
                    onInstagramClick = { NavigationHelper.openInstagramProfile(this, getString(R.string.about_instagram_user_name)) },
                    onYouTubeClick = { NavigationHelper.openGenericUrl(this, "https://www.youtube.com/" + getString(R.string.about_youtube_channel_name)) },
                    onTermsClick = { NavigationHelper.openTelmezoUrl(this, getString(R.string.about_terms_path)) },
                    onLicencesClick = { NavigationHelper.openLicenses(this) },
                    buildNumber = buildNumber,
                )
            }
        }
    }

    /**
     * Fixed screen name reported for analytics.
     */
    override fun _getAnalyticsScreenName(): String {
        return "/settings/about"
    }
}
