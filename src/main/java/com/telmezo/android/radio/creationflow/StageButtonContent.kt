/*
 * Renders the small secondary button that moves the creation flow forward one stage per click. Its
 * label is "Next" only when the stage is 1, and any other value, such as 0 or 2, shows "Publish".
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.views.SecondaryButton

class StageButtonContent(private val stage: MutableIntState) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        SecondaryButton(
            modifier = Modifier
                .padding(horizontal = 2.dp),
            size = ButtonTokens.ButtonSize.Small,
            onClick = remember(stage) {
                IncrementStageAction(stage)
            },
            text = when (stage.intValue) {
                1 -> "Next"
                else -> "Publish"
            },
        )
    }
}
