/*
 * Builds each lazy-list row by taking the item at the given index and showing its card only while
 * that item is not the selected one. Selecting an item hides its row with a fade and a scale down
 * to zero. Clearing the selection brings the row back with the reverse animation. animateItem lets
 * neighbouring rows animate their placement changes.
 */
package com.telmezo.android.radio.developer.sections.animations

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Shared element items content.
 */
internal class SharedElementItemsContent(
    private val items: List<Item>,
    private val selectedItem: MutableState<Item?>,
    private val scope: SharedTransitionScope,
):
    @Composable LazyItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(
        receiver: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // A null selection leaves every row visible; the comparison uses the item's equals.
        val isVisible = item != selectedItem.value

        val enterTransition = fadeIn(initialAlpha = 0f) + scaleIn(initialScale = 0f)
        val exitTransition = fadeOut(targetAlpha = 0f) + scaleOut(targetScale = 0f)

        AnimatedVisibility(
            visible = isVisible,
            modifier = with(receiver) {
                Modifier.animateItem()
            },
            enter = enterTransition,
            exit = exitTransition,
        ) {
            SharedElementCardContent(scope, item, selectedItem)(this)
        }
    }
}
