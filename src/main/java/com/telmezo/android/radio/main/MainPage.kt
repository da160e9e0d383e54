/*
 * Lists the main tabs, each with a title, an outline icon and a solid icon; the solid icon marks
 * the selected tab.
 */
package com.telmezo.android.radio.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telmezo.android.R

/**
 * The main tabs. The names are stored as the last selected tab and come in deep links ("content"
 * extra), so they must not change.
 */
enum class MainPage(
    @StringRes val titleId: Int,
    @DrawableRes val iconId: Int,
    @DrawableRes val selectedIconId: Int,
) {
    /**
     * Declaration order sets the enum ordinals, and the names also form test tags such as
     * tab_Discover.
     */
    Discover(R.string.main_page_discover, R.drawable.home_outline_24, R.drawable.home_solid_24),
    Library(R.string.main_page_library, R.drawable.library_outline_24, R.drawable.library_solid_24),
    Search(R.string.main_page_search, R.drawable.lens_outline_24, R.drawable.lens_solid_24),
    Create(R.string.main_page_create, R.drawable.mic_outline_24, R.drawable.mic_solid_24),
}
