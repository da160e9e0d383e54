package com.telmezo.android.radio.player.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Custom factory class used to pass arguments to the ViewModel
 */
class PlayerSettingsViewModelFactory(
    private val isPreview: Boolean
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and always builds a PlayerSettingsViewModel, so use it only for that
     * class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return PlayerSettingsViewModel(
            isPreview = isPreview
        ) as T
    }
}
