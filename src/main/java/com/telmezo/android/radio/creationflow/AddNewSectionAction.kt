/*
 * Adapts the view model's addNewSection call into a no-argument function value.
 */
package com.telmezo.android.radio.creationflow

class AddNewSectionAction(private val viewModel: CreationSectionsViewModel) : () -> Unit {
    override operator fun invoke() {
        viewModel.addNewSection()
    }
}
