/*
 * Builds ShowCardViewModel instances for ViewModelProvider.
 */
package com.telmezo.android.radio.common.show

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ShowCardViewModelFactory( private val isPreview: Boolean,) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass; isPreview lets previews skip injection.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ShowCardViewModel(isPreview) as T
    }
}
