/*
 * Builds an EpisodeDownloadIconButtonViewModel from the preview flag, episode and action source
 * held by the factory, whatever class is requested.
 */
package com.telmezo.android.radio.common.episode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.data.models.Episode

/**
 * Factory to create the EpisodeDownloadIconButtonViewModel
 */
class EpisodeDownloadIconButtonViewModelFactory(private val inPreview: Boolean, private val selectedEpisode: Episode, private val from: UserActionFrom) :
ViewModelProvider.NewInstanceFactory() {

override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // The unchecked cast only holds when the caller asks for EpisodeDownloadIconButtonViewModel or
    // a supertype of it.
    @Suppress("UNCHECKED_CAST")
    return EpisodeDownloadIconButtonViewModel(inPreview, selectedEpisode, from) as T
}
}
