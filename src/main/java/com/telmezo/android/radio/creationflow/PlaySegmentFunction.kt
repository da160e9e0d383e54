/*
 * Adapts the view model's single-segment playback to a function taking a segment id.
 */
package com.telmezo.android.radio.creationflow

class PlaySegmentFunction(private val viewModel: CreationSegmentsViewModel) :
    (segmentId: String) -> Unit {
    override fun invoke(segmentId: String) {
        viewModel.playSegment(segmentId)
    }
}
