/*
 * Shows the autodownload settings as two tappable rows, one for the autodownload action and one
 * for the episode count, and opens a choice dialog for each. AutodownloadSettingsScreen collects
 * the view model's uiState, hands the stateless AutodownloadSettingsView only that state and two
 * click lambdas, and draws the dialogs whenever the state's flags ask for them. A row click goes
 * to the view model, which decides whether to set a dialog flag. Each dialog reports back through
 * a confirmation method, passing either the chosen value or null when the dialog is dismissed.
 */
package com.telmezo.android.radio.settings.autodownload

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.views.SingleChoiceDialogContent
import com.telmezo.android.radio.ui.views.SliderDialogContent
import com.telmezo.data.autodownload.AutodownloadAction

// -------------------------
// ---- Screen
// -------------------------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AutodownloadSettingsScreen(viewModel: AutodownloadSettingsViewModel) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and each
    // new state it emits recomposes this screen and both dialogs.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The view takes plain state and lambdas and never touches the view model, so it can be
    // composed on its own, for example in a preview.
    AutodownloadSettingsView(
        uiState = uiState,
        onAutodownloadActionClick = { viewModel.onActionOptionClick() },
        onAutodownloadEpisodesCountClick = { viewModel.onEpisodesOptionClick() }
    )

    // The dialog's visibility belongs to the view model. This composable never clears the flag
    // itself, so the dialog stays on screen until a later uiState has showAutodownloadActionDialog
    // set to false.
    val actionDialogState = uiState.showAutodownloadActionDialog
    if (actionDialogState) {
        // Tapping outside the dialog, pressing system back, and the content's own dismiss all call
        // onActionOptionConfirmation(null). The view model therefore gets one callback for every
        // way the dialog can close.
        AlertDialog(
            onDismissRequest = { viewModel.onActionOptionConfirmation(null) }
        ) {
            // The items are listed as on, off, ask, the same three strings the action row maps to
            // below. The preselected item is read from the view model on each recomposition rather
            // than from uiState.
            SingleChoiceDialogContent(
                title = stringResource(id = R.string.settings_autodownload_action_title),
                items = arrayOf(
                    stringResource(id = R.string.settings_autodownload_action_on),
                    stringResource(id = R.string.settings_autodownload_action_off),
                    stringResource(id = R.string.settings_autodownload_action_ask)
                ),
                hint = stringResource(id = R.string.settings_autodownload_action_note),
                selectedItem = viewModel.actionOptionCurrentSelection(),
                onDismiss = { viewModel.onActionOptionConfirmation(null) },
                onConfirm = { viewModel.onActionOptionConfirmation(it) }
            )
        }
    }

    // Works like the action dialog: the flag comes from uiState, and every dismissal path reports
    // null to onEpisodeOptionCountConfirmation.
    val episodesCountDialogState = uiState.showEpisodesCountDialog
    if (episodesCountDialogState) {
        AlertDialog(
            onDismissRequest = { viewModel.onEpisodeOptionCountConfirmation(null) }
        ) {
            // The range 1f..5f with steps = 3 gives whole-number stops 1, 2, 3, 4 and 5 under the
            // Material Slider rule that steps counts only the points between the two ends.
            // Changing either value changes which counts can be picked.
            SliderDialogContent(
                title = stringResource(R.string.settings_autodownload_episodes_title),
                value = viewModel.episodeOptionCountCurrentSelection(),
                valueRange = 1f..5f,
                steps = 3,
                onDismiss = { viewModel.onEpisodeOptionCountConfirmation(null) },
                onConfirm = { viewModel.onEpisodeOptionCountConfirmation(it) }
            )
        }
    }
}

// -------------------------
// ---- View
// -------------------------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AutodownloadSettingsView(
    uiState: AutodownloadSettingsUIState,
    onAutodownloadActionClick: () -> Unit,
    onAutodownloadEpisodesCountClick: () -> Unit
) {
    // The safe cast yields null when the lifecycle owner is not a BaseActivity. In that case the
    // back arrow's click does nothing.
    val context = LocalLifecycleOwner.current as? BaseActivity
    val isDarkMode = isSystemInDarkTheme()

    // The top bar's container colour is copied from the theme background, so the bar does not
    // stand out from the content beneath it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(id = R.string.settings_autodownload)) },
                navigationIcon = {
                    IconButton(onClick = {
                        context?.onBackPressedDispatcher?.onBackPressed()
                    }) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues)
        ) {
            // The shadow draws both rows and the divider between them as a single raised group.
            Column(
                modifier = Modifier.shadow(1.dp)
            ) {

                // The clickable sits on the whole column, so tapping either the title or the
                // current value opens the action dialog.
                Column(
                    modifier = Modifier.clickable(
                        onClick = { onAutodownloadActionClick() }
                    )
                ) {
                    Text(
                        text = stringResource(id = R.string.settings_autodownload_action_title),
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 18.dp)
                    )
                    // ENABLE shows the "on" text and DO_NOTHING the "off" text. Any other value
                    // falls to the "ask" text, so a new enum constant would be labelled "ask"
                    // until a branch is added for it.
                    Text(
                        text = stringResource(
                            id =
                            when (uiState.autodownloadAction) {
                                AutodownloadAction.ENABLE -> R.string.settings_autodownload_action_on
                                AutodownloadAction.DO_NOTHING -> R.string.settings_autodownload_action_off
                                else -> R.string.settings_autodownload_action_ask
                            }
                        ),
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 18.dp),
                        color = MaterialTheme.colorScheme.outline
                    )
                }

                // dim the divider in dark mode
                Divider(
                    modifier = Modifier.alpha(if (isDarkMode) 0.2f else 1f)
                )

                // Like the row above, the whole column is clickable, here opening the episode
                // count dialog.
                Column(
                    modifier = Modifier.clickable(
                        onClick = { onAutodownloadEpisodesCountClick() }
                    )
                ) {
                    Text(
                        text = stringResource(id = R.string.settings_autodownload_episodes_title),
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 18.dp)
                    )
                    // episodesCount is used twice: as count, to pick the plural form for the
                    // locale, and as the format argument that puts the number into the text. With
                    // a count of 1, English resources would use the "one" form.
                    Text(
                        text = pluralStringResource(
                            id = R.plurals.settings_autodownload_episodes_limit_format,
                            count = uiState.episodesCount,
                            formatArgs = *arrayOf(uiState.episodesCount)
                        ),
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 18.dp),
                        color = MaterialTheme.colorScheme.outline
                    )
                }
            }
        }
    }
}
