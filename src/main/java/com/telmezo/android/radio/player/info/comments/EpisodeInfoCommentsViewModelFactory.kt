/*
 * Creates EpisodeInfoCommentsViewModel with the preview flag and episode given here, because that
 * ViewModel needs constructor arguments.
 */
package com.telmezo.android.radio.player.info.comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmezo.data.models.Episode

class EpisodeInfoCommentsViewModelFactory(
    private val isPreview: Boolean,
    private val episode: Episode
) : ViewModelProvider.NewInstanceFactory()
{
    /**
     * Whatever modelClass is requested, this returns the comments ViewModel through an unchecked
     * cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        EpisodeInfoCommentsViewModel(isPreview, episode) as T
}
