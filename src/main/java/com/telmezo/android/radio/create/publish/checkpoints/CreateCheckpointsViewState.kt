/*
 * Immutable snapshot of the checkpoints screen: the episode under review, its checkpoint results
 * and whether the back-and-edit button is shown.
 */
package com.telmezo.android.radio.create.publish.checkpoints

import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate
import com.telmezo.android.radio.create.publish.checkpoints.data.CreateCheckpoint
import com.telmezo.android.radio.create.publish.checkpoints.data.SectionAudioCheckpoint
import com.telmezo.android.radio.create.publish.checkpoints.data.SuccessCheckpoint

data class CreateCheckpointsViewState(
    val episode: ComposableEpisode,
    val checkpoints: List<CreateCheckpoint>,
    val showBackAndEditButton: Boolean,
) {
    companion object {
        /**
         * Initial state: episode is non-null, so it starts as a CUSTOM-template episode with no
         * sections and no checkpoints.
         */
        val empty = CreateCheckpointsViewState(
            episode = ComposableEpisode(
                baseTemplate = ComposableEpisodeTemplate.CUSTOM,
                sections = emptyList()
            ),
            checkpoints = emptyList(),
            showBackAndEditButton = false,
        )

        /**
         * Fixed sample state with three checkpoints, all marked successful; showBackAndEditButton
         * keeps the false value copied from empty.
         */
        val demo = empty.copy(
            checkpoints = listOf(
                SectionAudioCheckpoint(isSuccessful = true, statusMessage = "Section \"Part 1\" has no audio recorded"),
                SectionAudioCheckpoint(isSuccessful = true, statusMessage = "Section \"Outro\" has no audio recorded"),
                SuccessCheckpoint(isSuccessful = true, statusMessage = "All good here!"),
            )
        )
    }
}
