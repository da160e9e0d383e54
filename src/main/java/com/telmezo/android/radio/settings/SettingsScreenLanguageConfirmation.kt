/*
 * Forwards a nullable content-language confirmation value straight to the view model.
 */
package com.telmezo.android.radio.settings

class SettingsScreenLanguageConfirmation(private val viewModel: SettingsViewModel) :
    (Int?) -> Unit {
    override fun invoke(value: Int?) {
        viewModel.onSettingsContentLanguageConfirmation(value)
    }
}
