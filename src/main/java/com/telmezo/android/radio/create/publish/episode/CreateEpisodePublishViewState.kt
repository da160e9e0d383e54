/*
 * Holds the immutable state that the episode publishing screen renders, along with three
 * ready-made instances in the companion object. Both demo values are derived from empty with copy,
 * so any field they leave out keeps empty's value: isLoading stays false, showStageIndicator stays
 * true, description stays blank, and both error flags stay off.
 */
package com.telmezo.android.radio.create.publish.episode

import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate
import com.telmezo.data.models.Show

// 'Publish an episode' view state
data class CreateEpisodePublishViewState(
    val isLoading: Boolean,
    val episode: ComposableEpisode?,
    val showStageIndicator: Boolean,
    val title: String,
    val description: String,
    val isExplicit: Boolean,
    val podcasts: List<Show>,
    val selectedPodcast: Show?,
    val titleError: Boolean,
    val podcastError: Boolean
) {
    companion object {
        /**
         * This is the starting state, with nothing loaded or chosen, blank text and no errors. Of
         * the flags, only showStageIndicator starts as true.
         */
        val empty = CreateEpisodePublishViewState(
            isLoading = false,
            episode = null,
            showStageIndicator = true,
            title = "",
            description = "",
            isExplicit = false,
            podcasts = listOf(),
            selectedPodcast = null,
            titleError = false,
            podcastError = false
        )

        /**
         * This sample offers three podcasts but sets no selectedPodcast, so the selection stays
         * null.
         */
        val demo = empty.copy(
            episode = ComposableEpisode(
                baseTemplate = ComposableEpisodeTemplate.CUSTOM,
                sections = emptyList(),
                name = "Awesome Episode!",
            ),
            title = "Awesome Episode Here",
            isExplicit = true,
            podcasts = listOf(
                Show(1, "An interesting podcast"),
                Show(2, "Another interesting podcast"),
                Show(3, "One last interesting podcast"),
            )
        )

        /**
         * This matches demo except that it offers a single podcast and preselects it through a
         * separately built Show with the same id and name.
         */
        val demo1Podcast = empty.copy(
            episode = ComposableEpisode(
                baseTemplate = ComposableEpisodeTemplate.CUSTOM,
                sections = emptyList(),
                name = "Awesome Episode!",
            ),
            title = "Awesome Episode Here",
            isExplicit = true,
            podcasts = listOf(
                Show(1, "An interesting podcast"),
            ),
            selectedPodcast = Show(1, "An interesting podcast")
        )
    }
}
