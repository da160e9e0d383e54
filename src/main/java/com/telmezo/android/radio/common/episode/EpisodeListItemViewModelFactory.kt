/*
 * Lets ViewModelProvider build EpisodeListItemViewModel with its preview flag and action source.
 * create ignores the requested class and casts the new instance to T, so it fits only that view
 * model type.
 */
package com.telmezo.android.radio.common.episode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telmezo.android.radio.events.actions.UserActionFrom

/**
 * View model factory for EpisodeListItemViewModel
 */
class EpisodeListItemViewModelFactory(
    private val isPreview: Boolean,
    private val actionEventFrom: UserActionFrom
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EpisodeListItemViewModel(isPreview, actionEventFrom) as T
    }
}
