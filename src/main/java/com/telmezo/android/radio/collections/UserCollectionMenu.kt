/*
 * A menu with one item, which shows nothing unless showMenu is true.
 */
package com.telmezo.android.radio.collections

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.telmezo.android.R

/**
 * Menu of the downloads playlist: resume every paused download.
 */
@Composable
fun UserCollectionMenu(resumeOfflineDownloads: () -> Unit, showMenu: Boolean) {
    if (showMenu) {
        // Tapping the item calls resumeOfflineDownloads. Closing the menu is left to the caller.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.offline_button_label_resume)) },
            onClick = resumeOfflineDownloads
        )
    }
}
