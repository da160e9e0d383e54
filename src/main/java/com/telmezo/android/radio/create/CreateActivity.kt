package com.telmezo.android.radio.create

import android.os.Bundle

import androidx.activity.compose.setContent

import com.telmezo.android.radio.common.BaseActivity

class CreateActivity: BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The whole screen is the CreateShowsView composable.
        setContent {
            CreateShowsView()
        }
    }
}
