/*
 * Picks the control shown for a segment based on its mode. In reorder mode it shows a drag handle,
 * and otherwise it shows a medium play button that calls onPlay.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DragIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.telmezo.android.R
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.views.SecondaryIconButton

@Composable
fun AnimatedContentScope.SegmentDragOrPlayContent(
    reorderMode: Boolean,
    onPlay: () -> Unit,
) {
    if (reorderMode) {
        // The handle has no click action, and its null contentDescription makes accessibility
        // services treat it as decorative.
        Icon(
            imageVector = Icons.Rounded.DragIndicator,
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp),
        )
    } else {
        SecondaryIconButton(
            onClick = onPlay,
            size = ButtonTokens.ButtonSize.Medium,
            icon = ImageVector.vectorResource(R.drawable.play_solid_32),
        )
    }
}
