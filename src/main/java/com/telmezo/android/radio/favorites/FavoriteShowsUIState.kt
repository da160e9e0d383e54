/*
 * Holds what the favorites screen shows: mini-player visibility and the current header banner, if
 * any.
 */
package com.telmezo.android.radio.favorites

import com.telmezo.android.radio.common.banner.IHeaderViewBehaviour

data class FavoriteShowsUIState(
    val showMiniPlayer: Boolean = false,
    val showHeader: IHeaderViewBehaviour? = null
)
