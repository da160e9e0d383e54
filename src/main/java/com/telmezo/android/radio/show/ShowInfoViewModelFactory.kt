/*
 * Builds a ShowInfoViewModel from the given show and user-show count, whatever ViewModel class is
 * requested.
 */
package com.telmezo.android.radio.show

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmezo.data.models.Show

class ShowInfoViewModelFactory (private val show: Show, private val numberOfUserShows: Int) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>)
            = ShowInfoViewModel(show = show, numberOfUserShows = numberOfUserShows) as T
}
