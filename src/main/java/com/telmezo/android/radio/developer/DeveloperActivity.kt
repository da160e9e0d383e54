package com.telmezo.android.radio.developer

import android.os.Bundle
import androidx.activity.compose.setContent
import com.telmezo.android.radio.common.BaseActivity

class DeveloperActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The whole screen is drawn in Compose by DeveloperView.
        setContent {
            DeveloperView()
        }
    }
}
