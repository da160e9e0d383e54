/*
 * Adapts renameSection into a two-string function, forwarding the old name and then the new name.
 */
package com.telmezo.android.radio.creationflow

class RenameSectionAction(private val viewModel: CreationSectionsViewModel) : (String, String) -> Unit {

    override operator fun invoke(oldName: String, newName: String) {
        viewModel.renameSection(oldName, newName)
    }
}
