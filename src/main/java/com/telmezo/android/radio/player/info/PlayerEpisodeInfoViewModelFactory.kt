/*
 * Builds PlayerEpisodeInfoViewModel with the isPreview flag, which the default factory cannot
 * pass; whatever modelClass is requested, this ViewModel is returned.
 */
package com.telmezo.android.radio.player.info

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Constructor args aware ViewModel factory.
 */
@Suppress("UNCHECKED_CAST")
class PlayerEpisodeInfoViewModelFactory(private val isPreview: Boolean) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PlayerEpisodeInfoViewModel(isPreview) as T
    }
}
