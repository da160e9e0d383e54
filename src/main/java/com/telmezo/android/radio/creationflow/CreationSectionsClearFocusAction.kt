/*
 * Keyboard action handler that drops focus from the current field through the focus manager,
 * ignoring the action scope.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class CreationSectionsClearFocusAction(private val localFocusManager: FocusManager) :
    (KeyboardActionScope) -> Unit {
    override fun invoke(kbd: KeyboardActionScope) = localFocusManager.clearFocus()
}
