package com.telmezo.android.radio.developer

import android.os.Bundle
import androidx.activity.compose.setContent
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.navigation.Route
import com.telmezo.android.radio.navigation.TelmezoNavGraph

class DeveloperActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The whole screen is drawn in Compose by the nav graph, starting at the developer screen.
        setContent {
            TelmezoNavGraph(route = Route.DeveloperScreen)
        }
    }
}
