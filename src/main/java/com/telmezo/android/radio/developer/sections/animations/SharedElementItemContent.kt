/*
 * Renders an item's icon and name in a column that is clickable and registered as a shared element
 * keyed by the item name. Clicking writes the item into the shared selection state.
 * SharedElementItemsContent reads that state to hide the item's card in the list. Because the key
 * is the plain name, this content can animate between the list card and any other element
 * registered with the same name key. The card around it uses a separate name-plus-suffix key, so
 * its bounds and this content are matched as two independent layers.
 */
package com.telmezo.android.radio.developer.sections.animations

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

/**
 * Shared element item content.
 */
internal class SharedElementItemContent(
    private val scope: SharedTransitionScope,
    private val item: Item,
    private val animatedVisibilityScope: AnimatedVisibilityScope,
    private val selectedItem: MutableState<Item?>,
):
    @Composable () -> Unit {

    @Composable
    override fun invoke() {

        // Same click handler instance across recompositions while the item is unchanged
        val onClick = remember(item) {
            { selectedItem.value = item }
        }

        // The shared-element key is the bare item name. If the naming scheme changes here, the
        // matching element elsewhere must use the same string, or the content will appear without
        // a transition.
        val modifier = with(scope) {
            Modifier
                .clickable(
                    onClick = onClick,
                )
                .sharedElement(
                    sharedContentState = rememberSharedContentState(key = item.name),
                    animatedVisibilityScope = animatedVisibilityScope,
                )
        }

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null content description marks the icon as decorative, so the name text is the
            // only label exposed for the item. The item's icon field is resolved as a vector
            // drawable resource.
            Icon(
                imageVector = ImageVector.vectorResource(item.icon),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .size(40.dp),
            )
            Text(
                text = item.name,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(8.dp),
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}
