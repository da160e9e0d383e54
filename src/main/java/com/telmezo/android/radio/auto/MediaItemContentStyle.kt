package com.telmezo.android.radio.auto

/**
 * Content styles used to hint Auto how to display list items
 */
enum class MediaItemContentStyle(val value: Int) {
    // Show items in a list
    List(1),

    // Show items in a grid
    Grid(2)
}
