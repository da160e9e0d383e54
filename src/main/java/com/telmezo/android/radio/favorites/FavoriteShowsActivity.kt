/*
 * Hosts the favorite shows screen as Compose content after dependency injection, and reports
 * "/playlists/favorites" as its analytics screen name.
 */
package com.telmezo.android.radio.favorites

import android.os.Bundle

import androidx.activity.compose.setContent

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.common.BaseActivity

class FavoriteShowsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Application.injector().inject(this)

        setContent {
            FavoriteShowsScreen()
        }
    }

    override fun _getAnalyticsScreenName(): String {
        return "/playlists/favorites"
    }
}
