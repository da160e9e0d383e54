/*
 * Small composables that make up the settings screen: the themed root, top-bar title and back
 * icon, country dialog content and the logout dialog's labels and message. Most only set a string
 * resource; the two that take an activity delegate to factories and call their results.
 */
package com.telmezo.android.radio.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme

/**
 * Content of SettingsActivity.
 */
@Composable
fun SettingsActivityScreen() {
    RadioTheme {
        SettingsScreen()
    }
}

@Composable
fun SettingsTopBarTitle() {
    Text(text = stringResource(R.string.menu_settings))
}

@Composable
fun SettingsNavigationIcon(activity: BaseActivity) {
    // SettingsScreenBackButton(activity) returns a composable lambda, and the trailing () calls it
    // right away within this composition.
    SettingsScreenBackButton(activity)()
}

@Composable
fun SettingsContentCountryContent(model: SettingsViewModel, activity: BaseActivity) {
    // As with the back button, the factory result is called at once, so the dialog content is
    // emitted here.
    SettingsScreenCountryDialog(model, activity)()
}

@Composable
fun SettingsLogoutConfirmLabel() {
    Text(text = stringResource(R.string.settings_logout_title))
}

@Composable
fun SettingsLogoutDismissLabel() {
    Text(text = stringResource(R.string.action_cancel))
}

@Composable
fun SettingsLogoutText() {
    Text(text = stringResource(R.string.settings_logout_message))
}
