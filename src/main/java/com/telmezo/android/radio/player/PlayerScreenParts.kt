/*
 * Stateless composables that read PlayerUIState and send every user action to PlayerViewModel;
 * none of them keeps or changes state on its own. Taps become model calls such as opening the
 * settings sheet, toggling the queue or seeking. The model then publishes a new PlayerUIState, and
 * the screen recomposes from it.
 */
package com.telmezo.android.radio.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.player.playlist.PlayerPlaylistScreen
import com.telmezo.android.radio.player.settings.PlayerSettingsView

// The pieces PlayerScreen is made of: top bar, queue badge, player/queue switch and settings sheet.

@Composable
fun PlayerScreenTitle() {
    Text(stringResource(R.string.player_queue_current_episode))
}

@Composable
fun PlayerScreenNavigationIcon(activity: BaseActivity) {
    // Going through the dispatcher lets any registered back callbacks run before the activity's
    // default back handling.
    IconButton(onClick = { activity.onBackPressedDispatcher.onBackPressed() }) {
        Icon(Icons.Filled.KeyboardArrowDown, contentDescription = stringResource(R.string.back))
    }
}

@Composable
fun PlayerScreenActions(model: PlayerViewModel, activity: BaseActivity) {
    // Sharing needs the activity, so it is passed along to the model.
    IconButton(onClick = { model.onShareClick(activity) }) {
        Icon(Icons.Filled.Share, contentDescription = stringResource(R.string.action_share))
    }
    // This only sets the visibility flag in the model; the sheet's content comes from
    // PlayerScreenSettingsSheet.
    IconButton(onClick = { model.setSettingsSheetVisibility(true) }) {
        Icon(Icons.Filled.Settings, contentDescription = stringResource(R.string.player_settings_title))
    }
}

/**
 * Number of episodes coming next, shown over the queue icon.
 */
@Composable
fun PlayerScreenBadge(uiState: PlayerUIState) {
    // A count of 0 or less hides the badge; 3 shows "3".
    if (uiState.queueItems > 0) {
        Badge { Text(uiState.queueItems.toString()) }
    }
}

/**
 * Switches between the player and the queue.
 */
@Composable
fun PlayerScreenBadgeIcon(model: PlayerViewModel, uiState: PlayerUIState) {
    // Flips the flag the composable last received, so two taps return to the player.
    IconButton(onClick = { model.setShouldDisplayQueue(!uiState.shouldDisplayQueue) }) {
        Icon(painterResource(R.drawable.queue_outline_24), contentDescription = stringResource(R.string.player_playlist_dialog_title))
    }
}

@Composable
fun PlayerScreenQueueSelection(model: PlayerViewModel, uiState: PlayerUIState) {
    if (uiState.shouldDisplayQueue) {
        PlayerPlaylistScreen()
    } else {
        // The lambdas and method references forward the same way; each just calls the model method
        // of the same name.
        PlayerView(
            uiState = uiState,
            onRewindClick = { model.onRewindClick() },
            onPlayClick = model::onPlayClick,
            onForwardClick = { model.onForwardClick() },
            onSeekChange = model::onSeekChange,
            onSeekStopped = model::onSeekStopped
        )
    }
}

@Composable
fun PlayerScreenSettingsSheet() {
    PlayerSettingsView()
}

@Composable
fun PlayerRewindIcon() {
    Icon(painterResource(R.drawable.prev10_outline_24), contentDescription = null)
}

@Composable
fun PlayerForwardIcon() {
    Icon(painterResource(R.drawable.next30_outline_24), contentDescription = null)
}
