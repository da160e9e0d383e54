/*
 * Holds the immutable snapshot that CreateSectionsViewModel exposes through its StateFlow. The
 * view model starts from empty and replaces fields with copy as episode changes, playback changes
 * and progress events arrive, so each event yields a new value rather than an in-place edit.
 */
package com.telmezo.android.radio.create.sections

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePlayer
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.ComposableSection
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate

/**
 * sections is kept apart from episode.sections so a drag can reorder it locally before the manager
 * is told. currentlyPlayingSection is matched by id against a tapped section to choose between
 * pause/resume and starting a new section.
 */
data class CreateSectionsViewState(
    val episode: ComposableEpisode,
    val sections: List<ComposableSection>,
    val currentlyPlayingSection: ComposableSection?,
    val playbackState: ComposableEpisodePlayer.State,
    val playbackProgress: Float
) {
    companion object {
        /**
         * Initial state, with a CUSTOM template, no sections, nothing playing and zero progress.
         * It stays in place while the manager's episode is null, because refreshState returns
         * early then.
         */
        val empty = CreateSectionsViewState(
            episode = ComposableEpisode(
                baseTemplate = ComposableEpisodeTemplate.CUSTOM,
                sections = emptyList()
            ),
            sections = emptyList(),
            currentlyPlayingSection = null,
            playbackState = ComposableEpisodePlayer.State.NONE,
            playbackProgress = 0f
        )

        /**
         * Filled sample state with three sections. Its playing section shares the id section-1
         * with the first list entry, so an id match marks that entry as playing. Durations are in
         * ms: 2 * 60 * 1000 = 120000, then 220000 and 180000.
         */
        val demo = empty.copy(
            episode = ComposableEpisode(
                baseTemplate = ComposableEpisodeTemplate.CHRONICLES_SOLO,
                sections = emptyList(),
                name = "I'm Batman!"
            ),
            sections = listOf(
                ComposableSection(
                    id = "section-1",
                    type = "",
                    name = "Intro",
                    expectedDurationMs = 2 * 60 * 1000, // 2 min
                    segments = listOf(
                        ComposableSegment(
                            id = "segment-1",
                            type = ComposableSegment.SegmentType.RECORDING,
                            status = ComposableSegment.SegmentStatus.READY,
                            name = "",
                            audioFilenameExtension = "mp3",
                            durationMs = 2 * 60 * 1000
                        )
                    ),
                    backgroundSegment = ComposableSegment(
                        type = ComposableSegment.SegmentType.EXTERNAL,
                        name = "",
                        audioFilenameExtension = "mp3"
                    )
                ),
                ComposableSection(
                    type = "",
                    name = "Chapter",
                    expectedDurationMs = 220000
                ),
                ComposableSection(
                    type = "",
                    name = "Outro",
                    expectedDurationMs = 180000
                ),
            ),
            currentlyPlayingSection = ComposableSection(
                id = "section-1",
                type = "",
                name = "Intro",
                expectedDurationMs = 2 * 60 * 1000
            ),
            playbackState = ComposableEpisodePlayer.State.PLAYING,
            playbackProgress = 0.5f
        )
    }
}
