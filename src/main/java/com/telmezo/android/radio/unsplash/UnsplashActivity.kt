/*
 * Hosts the Unsplash photo picker: onCreate sets Compose content that renders UnsplashScreen
 * inside RootComposableWrapper.
 */
package com.telmezo.android.radio.unsplash

import android.os.Bundle
import androidx.activity.compose.setContent
import com.telmezo.android.radio.common.BaseActivity

class UnsplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            RootComposableWrapper {

                UnsplashScreen()
            }
        }
    }

    companion object
}
