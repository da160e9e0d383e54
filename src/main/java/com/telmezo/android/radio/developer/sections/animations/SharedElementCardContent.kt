/*
 * Draws one item as an elevated card and selects that item when the card is clicked. The card's
 * bounds are registered with the shared-transition scope under the item name plus a "-bounds"
 * suffix, so they can morph to or from another bounds element that uses the same key. During the
 * transition, the overlay is clipped to 16dp rounded corners. The inner icon and name come from
 * SharedElementItemContent, which registers its own element under the bare name.
 */
package com.telmezo.android.radio.developer.sections.animations

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telmezo.android.radio.ui.views.TelmezoElevatedCardView

/**
 * Shared element card content.
 */
internal class SharedElementCardContent(
    private val scope: SharedTransitionScope,
    private val item: Item,
    private val selectedItem: MutableState<Item?>,
):
    @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        val modifier = with(scope) {
            Modifier.sharedBounds(
                sharedContentState = rememberSharedContentState(key = item.name + "-bounds"),
                animatedVisibilityScope = animatedVisibilityScope,
                clipInOverlayDuringTransition = OverlayClip(RoundedCornerShape(16.dp)),
            )
        }

        // Same click handler instance across recompositions while the item is unchanged
        val onClick = remember(item) {
            { selectedItem.value = item }
        }

        TelmezoElevatedCardView(
            modifier = modifier,
            onClick = onClick,
        ) {
            // A new SharedElementItemContent is built and invoked on each recomposition. It
            // receives the same scope and selection state, so clicks inside it write the same
            // selection as the card.
            SharedElementItemContent(
                scope,
                item,
                animatedVisibilityScope,
                selectedItem,
            )()
        }
    }
}
