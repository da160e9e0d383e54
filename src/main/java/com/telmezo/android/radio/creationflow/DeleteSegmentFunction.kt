/*
 * Adapts the view model's segment deletion to a plain function taking a segment id.
 */
package com.telmezo.android.radio.creationflow

class DeleteSegmentFunction(private val viewModel: CreationSegmentsViewModel) :
    (segmentId: String) -> Unit {
    override fun invoke(segmentId: String) {
        viewModel.deleteSegment(segmentId)
    }
}
