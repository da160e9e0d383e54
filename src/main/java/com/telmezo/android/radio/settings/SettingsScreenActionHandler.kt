/*
 * Forwards every settings action to the view model as a function.
 */
package com.telmezo.android.radio.settings

class SettingsScreenActionHandler(private val viewModel: SettingsViewModel) :
    (SettingsViewAction) -> Unit {
    override fun invoke(action: SettingsViewAction) {
        viewModel.handle(action)
    }
}
