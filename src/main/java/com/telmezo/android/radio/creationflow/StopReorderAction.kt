/*
 * Calls setReorderSections(false) as a no-argument function value, the counterpart of the menu
 * item that passes true.
 */
package com.telmezo.android.radio.creationflow

class StopReorderAction(private val viewModel: CreationSectionsViewModel) : () -> Unit {

    override operator fun invoke() {
        viewModel.setReorderSections(false)
    }
}
