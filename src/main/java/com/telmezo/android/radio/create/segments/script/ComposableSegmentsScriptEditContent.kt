/*
 * Keeps the script text in local state while the user types and passes each change to the caller
 * through UpdateScript. The focus callback keeps the editing flag in uiState in step with the
 * field's focus.
 */
package com.telmezo.android.radio.create.segments.script

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.font.FontStyle
import com.telmezo.android.radio.create.segments.CreateSegmentsViewAction
import com.telmezo.android.radio.create.segments.CreateSegmentsViewState

/**
 * The editable script of the section, with the section instructions as placeholder. Each change
 * is saved to the section; focusing and leaving the field start and stop the editing mode.
 */
@Composable
internal fun ComposableSegmentsScriptEditContent(
    uiState: CreateSegmentsViewState,
    instructions: String,
    focusRequester: FocusRequester,
    handler: (CreateSegmentsViewAction) -> Unit,
) {
    // Keyed on the section id, so switching sections reloads the text from the new section's
    // script, while recompositions of the same section keep what was typed; a null script starts
    // as empty text.
    var script by remember(uiState.section.id) { mutableStateOf(uiState.section.script ?: "") }

    TextField(
        value = script,
        onValueChange = {
            script = it
            handler(CreateSegmentsViewAction.UpdateScript(it))
        },
        placeholder = { Text(instructions, fontStyle = FontStyle.Italic) },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged {
                // The action carries no value, so it is sent only when focus and isEditingScript
                // disagree. For example, the first callback, with the field unfocused and the flag
                // off, sends nothing.
                if (it.isFocused != uiState.isEditingScript) handler(CreateSegmentsViewAction.ToggleEditingScript)
            },
    )
}
