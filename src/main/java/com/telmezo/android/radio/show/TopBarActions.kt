/*
 * Supplies two action buttons for the top bar, share first and then settings. Each button sends
 * its click to the matching callback from the constructor.
 */
package com.telmezo.android.radio.show

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class TopBarActions (
    private val onShareShow: () -> Unit,
    private val onShowSettingsClick: () -> Unit
) {
    /**
     * Declared on RowScope, so it can only be called inside a Row, where the two buttons sit side
     * by side in the order written.
     */
    @Composable
    operator fun RowScope.invoke() {
        IconButton(
            onClick = onShareShow
        ) {
            Icon(imageVector = Icons.Filled.Share, contentDescription = null)
        }

        IconButton(
            onClick = onShowSettingsClick
        ) {
            Icon(imageVector = Icons.Filled.Settings, contentDescription = null)
        }
    }
}
