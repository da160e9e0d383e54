/*
 * Adapts onLocalSectionItemReorder into a two-int function, forwarding the from and to positions
 * unchanged.
 */
package com.telmezo.android.radio.creationflow

class ReorderItemsAction(private val viewModel: CreationSectionsViewModel) : (Int, Int) -> Unit {

    override operator fun invoke(from: Int, to: Int) {
        viewModel.onLocalSectionItemReorder(from, to)
    }
}
