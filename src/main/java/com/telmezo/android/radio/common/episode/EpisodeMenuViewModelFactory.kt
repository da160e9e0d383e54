/*
 * Builds EpisodeMenuViewModel for ViewModelProvider, passing the preview flag and action origin
 * its constructor needs.
 */
package com.telmezo.android.radio.common.episode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmezo.android.radio.events.actions.UserActionFrom

/**
 * Creates the view model with the given arguments.
 */
class EpisodeMenuViewModelFactory(
    private val isPreview: Boolean,
    private val actionEventFrom: UserActionFrom
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; callers must request EpisodeMenuViewModel or the cast fails at
        // use.
        @Suppress("UNCHECKED_CAST")
        return EpisodeMenuViewModel(isPreview, actionEventFrom) as T
    }
}
