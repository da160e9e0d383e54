/*
 * Screen state for auto-download settings. The defaults show only until the view model reads the
 * stored action and episode count, and both dialogs start hidden.
 */
package com.telmezo.android.radio.settings.autodownload

import com.telmezo.data.autodownload.AutodownloadAction

data class AutodownloadSettingsUIState(
    val autodownloadAction: AutodownloadAction = AutodownloadAction.ASK_USER,
    val episodesCount: Int = 1,
    val showAutodownloadActionDialog: Boolean = false,
    val showEpisodesCountDialog: Boolean = false
)
