/*
 * Forwards a from/to index pair straight to the view model's local segment reorder, with no checks
 * of its own.
 */
package com.telmezo.android.radio.creationflow

internal class CreationSegmentsReorderHandler(private val viewModel: CreationSegmentsViewModel) : (Int, Int) -> Unit {
    override fun invoke(from: Int, to: Int) {
        viewModel.onLocalSegmentItemReorder(from, to)
    }
}
