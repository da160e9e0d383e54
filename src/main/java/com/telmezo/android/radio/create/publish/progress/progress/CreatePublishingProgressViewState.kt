/*
 * Holds the snapshot for the publishing progress screen: the episode being published, which is
 * null until it is loaded, and the progress as a Float.
 */
package com.telmezo.android.radio.create.publish.progress.progress

import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate

data class CreatePublishingProgressViewState(
    val episode: ComposableEpisode?,
    val progress: Float
) {

    // Static
    // ----------------------------------------------------------------------------------

    companion object {
        /**
         * Starting state with no episode and zero progress.
         */
        val empty = CreatePublishingProgressViewState(
            episode = null,
            progress = 0f
        )

        /**
         * Sample state with an episode in the UPLOADING publishing state and progress set to 0.5.
         */
        val demo = empty.copy(
            episode = ComposableEpisode(
                name = "Awesome Episode!",
                baseTemplate = ComposableEpisodeTemplate.CUSTOM,
                sections = emptyList(),
                publishingState = ComposableEpisode.PublishingState.UPLOADING
            ),
            progress = 0.5f
        )
    }
}
