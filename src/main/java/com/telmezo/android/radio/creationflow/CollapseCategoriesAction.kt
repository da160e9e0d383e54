/*
 * Callable that closes the category menu by writing false into the expanded state it holds.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableState

class CollapseCategoriesAction(private val expandedCategories: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expandedCategories.value = false
    }
}
