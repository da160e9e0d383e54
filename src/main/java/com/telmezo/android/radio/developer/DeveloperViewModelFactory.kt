/*
 * Builds a DeveloperViewModel around the given NavHostController whatever model class is
 * requested, so it should only be asked for DeveloperViewModel.
 */
package com.telmezo.android.radio.developer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController

class DeveloperViewModelFactory(private val navController: NavHostController) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return DeveloperViewModel(navController) as T
    }
}
