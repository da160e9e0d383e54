/*
 * Builds PlayerEpisodeViewModel with the preview flag for any requested class, hence the
 * suppressed unchecked cast.
 */
package com.telmezo.android.radio.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PlayerEpisodeViewModelFactory(private val isPreview: Boolean) : ViewModelProvider.NewInstanceFactory()
{
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T
    {
        return PlayerEpisodeViewModel(isPreview) as T
    }
}
