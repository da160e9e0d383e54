/*
 * Adapts removeSection into a one-string function value, forwarding the name unchanged.
 */
package com.telmezo.android.radio.creationflow

class RemoveSectionAction(private val viewModel: CreationSectionsViewModel) : (String) -> Unit {

    override operator fun invoke(name: String) {
        viewModel.removeSection(name)
    }
}
