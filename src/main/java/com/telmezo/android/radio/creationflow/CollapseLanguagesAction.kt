/*
 * Callable that closes the language menu by writing false into the expanded state it holds.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableState

class CollapseLanguagesAction(private val expandedLanguages: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expandedLanguages.value = false
    }
}
