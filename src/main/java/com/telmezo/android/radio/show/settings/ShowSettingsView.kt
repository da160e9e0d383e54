/*
 * Renders the settings panel for one show in Compose. ShowSettingsScreen gets a
 * ShowSettingsViewModel built for the given show, collects its uiState and passes it to
 * ShowSettingsView along with the model's handle function. ShowSettingsView keeps no state of its
 * own. It draws switches from the state and reports each change as a ShowSettingsViewAction
 * through the handler. The auto-download and notification rows appear only for favorite shows,
 * while the sorting row always appears.
 */
package com.telmezo.android.radio.show.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.show.ShowActivity
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.data.models.Show

/**
 * viewModel returns the model already held by the current ViewModelStoreOwner when one exists, so
 * the factory, and with it the show argument, takes effect only when no model has been created
 * there yet.
 */
@Composable
fun ShowSettingsScreen(
    show: Show,
    model: ShowSettingsViewModel = viewModel(factory = ShowSettingsViewModelFactory(show))
) {
    // Collection pauses while the lifecycle is below STARTED, and each emitted state recomposes
    // the view through this delegated value.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Passing a bound reference to handle keeps ShowSettingsView free of the model, so it can be
    // driven by any state and handler.
    ShowSettingsView(
        uiState = uiState,
        handler = model::handle
    )
}

@Composable
fun ShowSettingsView(
    uiState: ShowSettingsViewState,
    handler: (ShowSettingsViewAction) -> Unit
) {
    val context = LocalContext.current
    // The safe cast yields null instead of throwing when the hosting activity is not a
    // ShowActivity, and the toggle actions below carry that possibly null value.
    val activity = context.findActivity() as? ShowActivity
    val theme = MaterialTheme

    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(R.string.show_tab_settings),
            style = theme.typography.titleMedium,
            color = theme.colorScheme.tertiary,
            modifier = Modifier.padding(vertical = 4.dp)
        )

        // Settings
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Auto download & notifications options
            if (uiState.show.isFavorite == true) {
                // This row and the notifications row are shown only when isFavorite is exactly
                // true, so a null value hides them just as false does.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Weight 1f gives the text column all width left over after the Switch, which
                    // keeps the Switch at its natural size against the right edge.
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(text = stringResource(R.string.show_autodownload_option))
                        // The same count both selects the plural form and fills the format, so a
                        // limit of 5 picks the plural form for 5 and shows that number.
                        Text(
                            text = pluralStringResource(
                                R.plurals.settings_autodownload_episodes_limit_format,
                                uiState.autoDownloadLocalEpisodes,
                                uiState.autoDownloadLocalEpisodes
                            ),
                            style = theme.typography.labelMedium,
                            color = Color.Gray
                        )
                    }
                    // The checked value comes only from uiState, so the switch visibly flips only
                    // after the handler causes a new state to be emitted.
                    Switch(
                        checked = uiState.autoDownloadNewEpisodes,
                        onCheckedChange = { newValue ->
                            handler(ShowSettingsViewAction.ToggleAutoDownloadNewEpisodes(activity, newValue))
                        },
                        colors = SwitchDefaults.colors(checkedThumbColor = theme.colorScheme.secondary)
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = stringResource(R.string.show_notifications_option),
                        modifier = Modifier.weight(1f)
                    )
                    Switch(
                        checked = uiState.enableNotifications,
                        onCheckedChange = { newValue ->
                            handler(ShowSettingsViewAction.ToggleNotifications(activity, newValue))
                        },
                        colors = SwitchDefaults.colors(checkedThumbColor = theme.colorScheme.secondary)
                    )
                }
            }

            // Reverse sorting option
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 32.dp)
            ) {
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = stringResource(R.string.show_options_episodes_sorting))
                    // Only the exact value "oldest" selects the oldest-to-newest label, and null
                    // or any other value falls to newest-to-oldest. The label reads
                    // show.userEpisodesSorting, while the switch below reads uiState.reverseOrder.
                    Text(
                        text = stringResource(when (uiState.show.userEpisodesSorting) {
                            "oldest" -> R.string.show_options_episodes_sorting_oldest_to_newest
                            else -> R.string.show_options_episodes_sorting_newest_to_oldest
                        }),
                        style = theme.typography.labelMedium,
                        color = Color.Gray
                    )
                }
                // Unlike the two toggles above, this action carries only the new value and no
                // activity.
                Switch(
                    checked = uiState.reverseOrder,
                    onCheckedChange = { newValue -> handler(ShowSettingsViewAction.ReverseOrder(newValue)) },
                    colors = SwitchDefaults.colors(checkedThumbColor = theme.colorScheme.secondary)
                )
            }
        }
    }
}
