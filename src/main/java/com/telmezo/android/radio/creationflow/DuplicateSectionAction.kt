/*
 * Adapts duplicateSection into a one-string function value, passing the given name straight
 * through.
 */
package com.telmezo.android.radio.creationflow

class DuplicateSectionAction(private val viewModel: CreationSectionsViewModel) : (String) -> Unit {

    override operator fun invoke(name: String) {
        viewModel.duplicateSection(name)
    }
}
