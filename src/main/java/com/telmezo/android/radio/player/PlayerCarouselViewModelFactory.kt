/*
 * Supplies ViewModelProvider with a PlayerCarouselViewModel built from isPreview, ignoring the
 * requested modelClass and casting unchecked to T.
 */
package com.telmezo.android.radio.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PlayerCarouselViewModelFactory(private val isPreview: Boolean):
    ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return PlayerCarouselViewModel(isPreview) as T
    }
}
