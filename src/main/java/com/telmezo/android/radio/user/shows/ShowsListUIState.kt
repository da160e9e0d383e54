/*
 * Screen state: which list source is shown, and whether the mini player is visible, which defaults
 * to hidden.
 */
package com.telmezo.android.radio.user.shows

import com.telmezo.android.radio.user.shows.ShowsListActivity.Source

data class ShowsListUIState(
    val source: Source,
    val showMiniPlayer: Boolean = false
)
