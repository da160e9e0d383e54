/*
 * Builds a ShowEpisodesViewModel for one given show, whatever ViewModel class is requested.
 */
package com.telmezo.android.radio.show

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmezo.data.models.Show

class ShowEpisodesViewModelFactory(private val show: Show) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>) = ShowEpisodesViewModel(show = show) as T
}
