/*
 * Draws a white horizontal three-dot icon inside a thin white circular outline; contentDescription
 * is null, so accessibility services treat it as decoration.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CarouselMoreHorizIcon() {
    // CircleShape fits the 1 dp ring to the icon's bounds, and the matching tint keeps the glyph
    // and ring the same white.
    Icon(
        imageVector = Icons.Default.MoreHoriz,
        contentDescription = null,
        modifier = Modifier.border(
            BorderStroke(1.dp, Color.White),
            shape = CircleShape
        ),
        tint = Color.White,
    )
}
