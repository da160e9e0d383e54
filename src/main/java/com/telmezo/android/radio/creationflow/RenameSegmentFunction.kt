/*
 * Adapts the view model's rename to a function taking a segment id and the new title.
 */
package com.telmezo.android.radio.creationflow

class RenameSegmentFunction(private val viewModel: CreationSegmentsViewModel) :
    (segmentId: String, title: String) -> Unit {
    override fun invoke(segmentId: String, title: String) {
        viewModel.renameSegment(segmentId, title)
    }
}
