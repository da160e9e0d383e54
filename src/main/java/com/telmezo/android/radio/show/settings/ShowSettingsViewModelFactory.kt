package com.telmezo.android.radio.show.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmezo.data.models.Show

/**
 * Creates the settings view model for the given show.
 */
class ShowSettingsViewModelFactory(private val show: Show) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and always builds a ShowSettingsViewModel; the cast is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShowSettingsViewModel(show) as T
    }
}
