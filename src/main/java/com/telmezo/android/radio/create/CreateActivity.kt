package com.telmezo.android.radio.create

import android.os.Bundle

import androidx.activity.compose.setContent

import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.navigation.Route
import com.telmezo.android.radio.navigation.TelmezoNavGraph

class CreateActivity: BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The whole screen is the creation graph, from the episode sections.
        setContent {
            TelmezoNavGraph(route = Route.CreateSections)
        }
    }
}
