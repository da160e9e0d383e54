package com.telmezo.android.radio.developer.sections.animations

import androidx.annotation.DrawableRes

/**
 * One entry of the shared element demo list: its name (also the shared key), a description shown
 * in the details card and a vector drawable icon.
 */
data class Item(
    val name: String,
    val description: String,
    @DrawableRes val icon: Int,
)
