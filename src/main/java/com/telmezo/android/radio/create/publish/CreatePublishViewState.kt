package com.telmezo.android.radio.create.publish

import com.telmezo.android.radio.create.models.ComposableEpisode

data class CreatePublishViewState(
    val episode: ComposableEpisode?,
    val stage: Stage,
    val isLoading: Boolean,
    val showStageIndicator: Boolean,
) {
    companion object {
        /**
         * Starting state: first stage, indicator visible, not loading. The episode stays null
         * until refreshState copies it from the manager.
         */
        val empty = CreatePublishViewState(
            episode = null,
            stage = Stage.PodcastDetails,
            isLoading = false,
            showStageIndicator = true,
        )
    }

    enum class Stage {
        // First stage, shown until the user has a podcast
        PodcastDetails,

        // Second stage, reached once the user has a podcast
        EpisodeDetails,
    }
}
