/*
 * Renders the new-episode notifications switch from a UI state snapshot and sends each toggle
 * through the handler.
 */
package com.telmezo.android.radio.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import com.telmezo.android.radio.common.BaseActivity

class SettingsViewNotificationsSwitch(
    private val uiState: SettingsUIState,
    private val handler: (SettingsViewAction) -> Unit,
    private val activity: BaseActivity
) {
    @Composable
    operator fun invoke() {
        Switch(
            enabled = uiState.isLoggedIn,
            checked = uiState.isNewEpisodesNotificationsChecked,
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colorScheme.secondary,
            ),
            onCheckedChange = { handler(SettingsViewAction.SetNewEpisodeNotification(activity, it)) })
    }
}
