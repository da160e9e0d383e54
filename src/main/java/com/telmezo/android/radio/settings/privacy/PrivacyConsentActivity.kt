/*
 * Sets PrivacyConsentScreen as the Compose content in onCreate, after the base activity's own
 * setup has run.
 */
package com.telmezo.android.radio.settings.privacy

import android.os.Bundle
import androidx.activity.compose.setContent
import com.telmezo.android.radio.common.BaseActivity

/**
 * Hosts the privacy consent screen
 */
class PrivacyConsentActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PrivacyConsentScreen()
        }
    }
}
