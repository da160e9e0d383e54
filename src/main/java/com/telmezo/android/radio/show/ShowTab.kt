/*
 * Tabs of a show screen. Each tab has a string resource title and, for SupportersLocked only, a
 * crown icon.
 */
package com.telmezo.android.radio.show

import com.telmezo.android.R

enum class ShowTab (var titleId: Int, var icon: Int? = null) {
    Episodes (titleId = R.string.show_tab_episodes),
    Supporters (titleId = R.string.show_supporters_only_tab),
    SupportersLocked (titleId = R.string.show_supporters_only_tab, icon = R.drawable.crown_solid_32),
    Info (titleId = R.string.show_tab_info);
}
