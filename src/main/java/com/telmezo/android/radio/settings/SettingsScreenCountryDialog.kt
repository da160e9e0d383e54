/*
 * Shows a single-choice dialog listing country options built from the activity, preselecting the
 * view model's current choice.
 */
package com.telmezo.android.radio.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.views.SingleChoiceDialogContent

class SettingsScreenCountryDialog(private val viewModel: SettingsViewModel,
                                  private val activity: BaseActivity) {
    @Composable
    operator fun invoke() {
        SingleChoiceDialogContent(
            stringResource(R.string.settings_contents_country_message),
            viewModel.settingsContentCountryOptions(activity),
            selectedItem = viewModel.settingsContentCountryCurrentSelection(),
            onDismiss = { viewModel.onSettingsContentCountryConfirmation(null) },
            onConfirm = viewModel::onSettingsContentCountryConfirmation
        )
    }
}
