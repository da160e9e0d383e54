/*
 * Draws the privacy settings from the view model's UI state: a clickable privacy policy row and,
 * only while canEditUsPrivacyConsent holds, a labelled switch. Neither control keeps state of its
 * own. Clicks go to the view model, and the switch shows whatever
 * usPrivacyOptOutTargetedAdvertising holds, so it moves only after the view model updates the
 * state. The host activity is used both for back navigation and as the argument of the policy
 * click.
 */
package com.telmezo.android.radio.settings.privacy

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme

/**
 * Privacy settings: a link to the privacy policy and, where US privacy applies, the opt-out of
 * targeted advertising.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivacyConsentScreen(viewModel: PrivacyConsentViewModel = viewModel()) {
    // Requires the view's context to be a BaseActivity itself; any other context, including a
    // wrapper around one, makes this cast throw.
    val activity = LocalView.current.context as BaseActivity
    // Collects only while the lifecycle is at least STARTED, so changes made in the background
    // appear when the screen returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    RadioTheme {
        // The back arrow goes through onBackPressedDispatcher, so any registered back callbacks
        // run before the default finish.
        Scaffold(topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings_privacy_title)) },
                navigationIcon = {
                    IconButton(onClick = { activity.onBackPressedDispatcher.onBackPressed() }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                })
        }) { paddingValues ->
            Column(modifier = Modifier.padding(paddingValues)) {
                Text(
                    text = stringResource(R.string.settings_privacy_policy),
                    modifier = Modifier.fillMaxWidth().clickable { viewModel.onPrivacyPolicyClick(activity) }.padding(16.dp)
                )
                if (uiState.canEditUsPrivacyConsent) {
                    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the label the spare width and pushes the switch to the
                        // end of the row.
                        Text(stringResource(R.string.settings_privacy_us_opt_out), modifier = Modifier.weight(1f))
                        Switch(
                            checked = uiState.usPrivacyOptOutTargetedAdvertising,
                            onCheckedChange = viewModel::onUsPrivacyOptOutTargetedAdvertisingChanged
                        )
                    }
                }
            }
        }
    }
}
