/*
 * Hosts the auto-download settings screen inside the app theme. The viewModels() delegate creates
 * the view model on first access, inside setContent, and keeps it across configuration changes
 * while this activity lives.
 */
package com.telmezo.android.radio.settings.autodownload

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme

class AutodownloadSettingsActivity : BaseActivity() {
    private val viewModel: AutodownloadSettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { RadioTheme { AutodownloadSettingsScreen(viewModel) } }
    }

    override fun _getAnalyticsScreenName(): String = "/settings/autodownload"
}
