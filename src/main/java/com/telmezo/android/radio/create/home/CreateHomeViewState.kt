/*
 * Immutable snapshot of the create home screen, which CreateHomeViewModel replaces through copy on
 * every update and exposes as a StateFlow. When a template or draft is chosen while an episode
 * already exists, the pending fields and the overwrite dialog flag are set together, then read
 * back on overwrite or cleared on cancel.
 */
package com.telmezo.android.radio.create.home

import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.ComposableSection
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate
import java.io.File

/**
 * episode holds a copy of the manager's current episode and is null when none exists;
 * pendingDraftFile is only used when pendingEpisodeTemplate is IMPORT_DRAFT.
 */
data class CreateHomeViewState(
    val episode: ComposableEpisode?,
    val showTemplatesModal: Boolean,
    val pendingEpisodeTemplate: ComposableEpisodeTemplate?,
    val pendingDraftFile: File?,
    val showOverwriteEpisodeDialog: Boolean
) {
    companion object {
        /**
         * Starting value of the view model's state flow, before refreshState fills in any existing
         * episode.
         */
        val empty = CreateHomeViewState(
            episode = null,
            showTemplatesModal = false,
            pendingEpisodeTemplate = null,
            pendingDraftFile = null,
            showOverwriteEpisodeDialog = false
        )

        /**
         * Fixed sample state built on empty. It holds one "Intro" section with a single READY
         * external mp3 segment of 310313 ms (about 5 minutes).
         */
        val demo = empty.copy(
            episode = ComposableEpisode(
                baseTemplate = ComposableEpisodeTemplate.CHRONICLES_SOLO,
                name = "I'm Batman!",
                sections = listOf(
                    ComposableSection(
                        type = "",
                        name = "Intro",
                        segments = mutableListOf(
                            ComposableSegment(
                                type = ComposableSegment.SegmentType.EXTERNAL,
                                status = ComposableSegment.SegmentStatus.READY,
                                name = "Intro Segment",
                                audioFilenameExtension = "mp3",
                                durationMs = 310313
                            )
                        )
                    )
                )
            )
        )
    }
}
