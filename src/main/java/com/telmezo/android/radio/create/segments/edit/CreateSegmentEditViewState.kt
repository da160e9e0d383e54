/*
 * Holds the immutable screen state for editing one audio segment: loading and playback flags,
 * playback progress, waveform bar values, trim start and end fractions, undo availability and
 * display limits for the trim offsets. The companion supplies an empty baseline, and a demo state
 * is built from it by copy.
 */
package com.telmezo.android.radio.create.segments.edit

import com.telmezo.android.radio.create.models.ComposableSegment

data class CreateSegmentEditViewState(
    val isLoading: Boolean,
    val segment: ComposableSegment,
    val isPlaying: Boolean,
    val progress: Float,
    val waveformData: List<Int>,

    val undoAvailable: Boolean,
    val editedStartPercentage: Float,
    val editedEndPercentage: Float,
    val percentageOffsetLowerLimitDisplay: Float,
    val percentageOffsetUpperLimitDisplay: Float,
) {

    /**
     * Unsaved changes are read only from undoAvailable, so any state with an undo step counts as
     * modified.
     */
    fun hasUnsavedChanges(): Boolean = undoAvailable

    companion object {
        /**
         * The baseline selects the full range from 0 to 1 and uses a single zero, so the waveform
         * list is never empty.
         */
        val empty = CreateSegmentEditViewState(
            isLoading = false,
            segment = ComposableSegment.empty,
            isPlaying = false,
            progress = 0F,
            waveformData = listOf(0),

            undoAvailable = false,
            editedStartPercentage = 0F,
            editedEndPercentage = 1F,
            percentageOffsetLowerLimitDisplay = 0.1F,
            percentageOffsetUpperLimitDisplay = 0.9F,

        )

        private val segment = ComposableSegment(
            name = "Awesome recording!",
            type = ComposableSegment.SegmentType.RECORDING,
            audioFilenameExtension = "mp3",
            durationMs = 120_000L,
        )

        private val integers = arrayOf(1, 2, 5, 6, 2, 6, 12, 12, 11, 6, 9, 22, 2, 5, 6, 2, 6, 12, 12, 11, 6, 9)

        /**
         * The copy keeps the baseline's loading, undo and limit values, and the spread turns the
         * array into a list.
         */
        val demo = empty.copy(
            segment = segment,
            isPlaying = true,
            progress = 0.5F,
            waveformData = listOf(*integers),
            editedStartPercentage = 0.25F,
            editedEndPercentage = 0.75F
        )
    }
}
