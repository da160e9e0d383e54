/*
 * No-argument callback that asks the view model to play the sections.
 */
package com.telmezo.android.radio.creationflow

class CreationSectionsScreenPlaySections(private val viewModel: CreationSectionsViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.playSections()
    }
}
