/*
 * Adapts setCrossfadeDuration into a one-string function, handing the raw text to the view model
 * without parsing it.
 */
package com.telmezo.android.radio.creationflow

class SetCrossfadeDurationAction(private val viewModel: CreationSectionsViewModel) : (String) -> Unit {
    override operator fun invoke(durationText: String) {
        viewModel.setCrossfadeDuration(durationText)
    }
}
