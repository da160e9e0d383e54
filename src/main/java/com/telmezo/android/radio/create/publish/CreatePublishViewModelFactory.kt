/*
 * Builds a CreatePublishViewModel carrying the factory's debugMode flag, whatever class is
 * requested, with an unchecked cast to T.
 */
package com.telmezo.android.radio.create.publish

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreatePublishViewModelFactory(private val debugMode: Boolean) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CreatePublishViewModel(debugMode) as T
    }
}
