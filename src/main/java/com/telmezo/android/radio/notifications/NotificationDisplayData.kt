/*
 * Immutable view data for one notification row; every field has a default, so an empty instance
 * shows blank texts over the placeholder episode cover.
 */
package com.telmezo.android.radio.notifications

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

data class NotificationDisplayData(
    val title: String = "", val message: String = "", val host: String? = null, val imageUrl: String? = null,
    // Default cover drawable resource
    val timestamp: String = "", @DrawableRes val imageDrawable: Int = com.telmezo.android.R.drawable.placeholder_episode_cover, val imageDrawableBackground: Color = Color.Transparent
)
