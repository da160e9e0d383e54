/*
 * Lists every user intent the episode publish screen sends to its view model, which dispatches
 * them in one handler.
 */
package com.telmezo.android.radio.create.publish.episode

import com.telmezo.android.radio.create.CreateActivity
import com.telmezo.data.models.Show

sealed class CreateEpisodePublishViewAction {
    data class SetTitle(val title: String) : CreateEpisodePublishViewAction()

    data class SetDescription(val description: String) : CreateEpisodePublishViewAction()

    data class SetIsExplicit(val isExplicit: Boolean) : CreateEpisodePublishViewAction()

    data class SelectPodcast(val podcast: Show) : CreateEpisodePublishViewAction()

    /**
     * Carries the activity so the view model can finish it once publishing is started.
     */
    data class PublishEpisode(
        val activity: CreateActivity,
    ) : CreateEpisodePublishViewAction()
}
