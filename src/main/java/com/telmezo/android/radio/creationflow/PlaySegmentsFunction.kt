/*
 * Wraps the view model's play-all-segments call as a no-argument action.
 */
package com.telmezo.android.radio.creationflow

class PlaySegmentsFunction(private val viewModel: CreationSegmentsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.playSegments()
    }
}
