package com.telmezo.android.radio.settings.about

import android.os.Bundle

import androidx.activity.compose.setContent

import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme

/**
 * About screen: app version and the open source licences. The code names no address for the
 * social pages or the terms, so those rows have nothing to open.
 */
class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val buildNumber = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        setContent {
            RadioTheme {
                AboutView(
                    onFacebookClick = {},
                    onTwitterClick = {},
                    onInstagramClick = {},
                    onYouTubeClick = {},
                    onTermsClick = {},
                    onLicencesClick = { NavigationHelper.openLicenses(this) },
                    buildNumber = buildNumber,
                )
            }
        }
    }

    override fun _getAnalyticsScreenName(): String {
        return "/settings/about"
    }
}
