/*
 * Forwards a nullable storage confirmation value straight to the view model.
 */
package com.telmezo.android.radio.settings

class SettingsScreenStorageConfirmation(private val viewModel: SettingsViewModel) :
    (Int?) -> Unit {
    override fun invoke(value: Int?) {
        viewModel.onSettingsStorageConfirmation(value)
    }
}
