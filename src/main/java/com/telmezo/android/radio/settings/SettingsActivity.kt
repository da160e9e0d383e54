/*
 * Shows the settings screen by handing all of its content to the SettingsActivityScreen
 * composable, and reports "/settings" as its analytics screen name.
 */
package com.telmezo.android.radio.settings

import android.os.Bundle

import androidx.activity.compose.setContent

import com.telmezo.android.radio.common.BaseActivity

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { SettingsActivityScreen() }
    }


    override fun _getAnalyticsScreenName(): String {
        return "/settings"
    }
}
