/*
 * Builds EpisodeInfoViewModel with a given episode, which the no-argument default factory cannot
 * pass to its constructor.
 */
package com.telmezo.android.radio.player.info

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmezo.data.models.Episode

class EpisodeInfoViewModelFactory(private val episode: Episode) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EpisodeInfoViewModel(episode) as T
    }
}
