/*
 * Builds EpisodeItemViewModel with the preview flag, activity and action source it was given.
 * modelClass is ignored and the result is cast to T.
 */
package com.telmezo.android.radio.common.episode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.events.actions.UserActionFrom

class EpisodeItemViewModelFactory(
    private val isPreview: Boolean,
    private val activity: BaseActivity?,
    private val actionEventFrom: UserActionFrom,
): ViewModelProvider.NewInstanceFactory() {
    /**
     * An unchecked cast, so this works only when EpisodeItemViewModel is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EpisodeItemViewModel(
            isPreview,
            activity,
            actionEventFrom
        ) as T
    }
}
