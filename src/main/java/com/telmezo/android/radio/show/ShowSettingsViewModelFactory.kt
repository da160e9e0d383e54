/*
 * Builds a ShowSettingsViewModel around a given Show, whose constructor argument
 * NewInstanceFactory's no-argument creation cannot supply.
 */
package com.telmezo.android.radio.show

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telmezo.data.models.Show

class ShowSettingsViewModelFactory(private val show: Show) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShowSettingsViewModel(
            show
        ) as T
    }
}
