/*
 * Shows an inline add-section button in a lazy list item, fading it in and out.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.views.SecondaryButton

@Composable
fun LazyItemScope.AnimatedFooter(
    uiState: CreationSectionsUIState,
    showStickyFooter: MutableState<Boolean>,
    addSection: () -> Unit
) {
    // Visible only while reordering is off and showStickyFooter is false; either flag turning true
    // fades it out.
    AnimatedVisibility(
        uiState.reorderSections.not() && showStickyFooter.value.not(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Tapping calls addSection directly; the button has a fixed label and plus icon at medium
        // size.
        SecondaryButton(
            onClick = addSection,
            size = ButtonTokens.ButtonSize.Medium,
            text = "Add new section",
            icon = Icons.Default.Add
        )
    }
}
