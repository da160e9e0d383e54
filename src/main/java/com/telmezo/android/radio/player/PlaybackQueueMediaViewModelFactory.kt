/*
 * Creates the queue media view model with the stored preview flag for every request.
 */
package com.telmezo.android.radio.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PlaybackQueueMediaViewModelFactory(private val isPreview: Boolean) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PlaybackQueueMediaViewModel(isPreview) as T
    }
}
