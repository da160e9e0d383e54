/*
 * Forwards a reorder on/off flag to the view model as a plain Boolean function.
 */
package com.telmezo.android.radio.creationflow

class SetReorderSegmentsFunction(private val viewModel: CreationSegmentsViewModel) :
    (value: Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.setReorderSegments(value)
    }
}
