package com.telmezo.android.radio.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory class for providing a ViewModel instance
 * configured with a shared data.
 */
class SocialShareViewModelFactory(private val socialShareData: SocialShareData) : ViewModelProvider.NewInstanceFactory() {
    // Always creates a SocialShareViewModel, whatever class is requested
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // T is erased, so this cast always passes here; a mismatched class fails later, where the
        // caller uses the result.
        return SocialShareViewModel(socialShareData) as T
    }
}
