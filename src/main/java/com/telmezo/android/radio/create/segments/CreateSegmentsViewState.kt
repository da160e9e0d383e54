/*
 * Holds the immutable screen state for recording and arranging the audio segments of one section
 * of an episode, together with fixed sample states. Every sample is made by copying the empty
 * baseline and overriding only what its scenario needs, so any field it leaves out keeps the
 * baseline value: no playing segment, playback state NONE, progress 0 and all three flags false.
 * The recording, script-showing and script-editing flags are independent booleans, and nothing in
 * the type rules out any combination of them.
 */
package com.telmezo.android.radio.create.segments

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePlayer
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.ComposableSection
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate

/**
 * The type does not tie segments to section.segments, or currentlyPlayingSegment to either list,
 * so consistency rests with whoever builds the state; playbackProgress has no enforced range, and
 * the samples use 0.0 and 0.5.
 */
data class CreateSegmentsViewState(
    val episode: ComposableEpisode,
    val section: ComposableSection,
    val segments: List<ComposableSegment>,
    val currentlyPlayingSegment: ComposableSegment?,
    val playbackState: ComposableEpisodePlayer.State,
    val playbackProgress: Float,
    val isRecording: Boolean,
    val isShowingScript: Boolean,
    val isEditingScript: Boolean
) {

    /**
     * Companion properties are initialised in the order they are written, and every demo calls
     * empty.copy, so empty must stay declared first or those copies would run before empty is set.
     */
    companion object {

        /**
         * The baseline uses the CUSTOM template, a fresh empty sections list and the NONE playback
         * state.
         */
        val empty = CreateSegmentsViewState(
                episode = ComposableEpisode(baseTemplate = ComposableEpisodeTemplate.CUSTOM, sections = ArrayList()),
                section = ComposableSection(type = "", name = ""),
                segments = emptyList(),
                currentlyPlayingSegment = null,
                playbackState = ComposableEpisodePlayer.State.NONE,
                playbackProgress = 0.0f,
                isRecording = false,
                isShowingScript = false,
                isEditingScript = false
        )

        /**
         * Replaces only the episode and the section; the section gets its own empty segment list
         * and no script.
         */
        val demoEmpty = empty.copy(
                episode = ComposableEpisode(baseTemplate = ComposableEpisodeTemplate.CHRONICLES_INTERVIEW, sections = ArrayList()),
                section = ComposableSection(type = "INTRODUCTION", name = "Intro", segments = ArrayList())
        )

        /**
         * Sets isRecording while isShowingScript stays false, so the section's script is present
         * but not flagged as shown.
         */
        val demoRecording = empty.copy(
                episode = ComposableEpisode(baseTemplate = ComposableEpisodeTemplate.CHRONICLES_INTERVIEW, sections = ArrayList()),
                section = ComposableSection(type = "INTRODUCTION", name = "Intro", segments = ArrayList(), script = "This is a test script! We should talk here about Batman, but there are enough stories already!"),
                isRecording = true
        )

        /**
         * The sentence is repeated 19 times with no separator, so this script is nineteen times as
         * long as the one in demoRecording.
         */
        val demoRecordingTest = empty.copy(
                episode = ComposableEpisode(baseTemplate = ComposableEpisodeTemplate.CHRONICLES_INTERVIEW, sections = ArrayList()),
                section = ComposableSection(type = "INTRODUCTION", name = "Intro", segments = ArrayList(), script = "This is a test script! We should talk here about Batman, but there are enough stories already!".repeat(19)),
                isRecording = true
        )

        /**
         * The three recordings sit in section.segments; segments keeps the empty list from
         * empty, so anything reading segments sees none here.
         */
        val demoSegments = empty.copy(
                episode = ComposableEpisode(baseTemplate = ComposableEpisodeTemplate.CHRONICLES_INTERVIEW, sections = ArrayList()),
                section = ComposableSection(
                    type = "INTRODUCTION",
                    name = "Intro",
                    segments = mutableListOf(
                        ComposableSegment("segment-1", ComposableSegment.SegmentType.RECORDING, ComposableSegment.SegmentStatus.READY, "Intro Segment", "mp3", 310313L),
                        ComposableSegment(type = ComposableSegment.SegmentType.RECORDING, status = ComposableSegment.SegmentStatus.READY, name = "Content Segment", audioFilenameExtension = "mp3", durationMs = 310313L),
                        ComposableSegment(type = ComposableSegment.SegmentType.RECORDING, status = ComposableSegment.SegmentStatus.READY, name = "Outro Segment", audioFilenameExtension = "mp3", durationMs = 310313L)
                    ),
                    backgroundSegment = ComposableSegment(type = ComposableSegment.SegmentType.EXTERNAL, status = ComposableSegment.SegmentStatus.READY, name = "Background Segment", audioFilenameExtension = "mp3", durationMs = 310313L)
                ),
                currentlyPlayingSegment = ComposableSegment("segment-1", ComposableSegment.SegmentType.RECORDING, ComposableSegment.SegmentStatus.READY, "Intro Segment", "mp3", 310313L),
                playbackState = ComposableEpisodePlayer.State.PLAYING,
                playbackProgress = 0.5f
        )

        /**
         * Shows the script without editing it, and isRecording stays false from the baseline.
         */
        val demoScript = empty.copy(
                episode = ComposableEpisode(baseTemplate = ComposableEpisodeTemplate.CHRONICLES_INTERVIEW, sections = ArrayList()),
                section = ComposableSection(type = "INTRODUCTION", name = "Intro", segments = ArrayList(), script = "This is a test script! We should talk here about Batman, but there are enough stories already!"),
                isShowingScript = true
        )

        /**
         * Uses the same script as demoScript, with both the showing and the editing flags set to
         * true.
         */
        val demoScriptEditing = empty.copy(
                episode = ComposableEpisode(baseTemplate = ComposableEpisodeTemplate.CHRONICLES_INTERVIEW, sections = ArrayList()),
                section = ComposableSection(type = "INTRODUCTION", name = "Intro", segments = ArrayList(), script = "This is a test script! We should talk here about Batman, but there are enough stories already!"),
                isShowingScript = true,
                isEditingScript = true
        )
    }

}
