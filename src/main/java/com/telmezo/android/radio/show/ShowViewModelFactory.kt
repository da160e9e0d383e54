/*
 * Builds a ShowViewModel from the given show and optional episode through the lifecycle factory
 * API.
 */
package com.telmezo.android.radio.show

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show

class ShowViewModelFactory(private val show: Show, private val episode: Episode?) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked: a ShowViewModel is returned whatever modelClass asks for.
        @Suppress("UNCHECKED_CAST")
        return ShowViewModel(show, episode) as T
    }
}
