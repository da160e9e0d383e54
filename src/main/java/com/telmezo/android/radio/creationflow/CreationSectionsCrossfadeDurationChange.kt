/*
 * Stores edited crossfade duration text in the shared state first, then passes that stored value
 * to setCrossfadeDuration.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableState

class CreationSectionsCrossfadeDurationChange(
    private val setCrossfadeDuration: (String) -> Unit,
    private val crossfadeDurationText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        crossfadeDurationText.value = it
        setCrossfadeDuration(crossfadeDurationText.value)
    }
}
