/*
 * Draws a pie-style progress indicator: a full background disc, then a wedge in the progress color
 * growing clockwise from the top. A check icon is drawn over it once progress reaches one.
 */
package com.telmezo.android.radio.common.show

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun FilledCircularProgressView(
    progress: Float,
    modifier: Modifier = Modifier,
    showCompletionCheck : Boolean = true,
    color: Color = MaterialTheme.colorScheme.secondary,
    backgroundColor: Color = Color.LightGray,
    completionCheckColor: Color = Color.White,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val center = Offset(size.width / 2f, size.height / 2f)
            // Using the shorter side keeps the disc inside a non-square canvas.
            val radius = size.minDimension / 2f

            // Background
            drawCircle(color = backgroundColor, radius = radius, center = center)

            // Progress
            val sweep = progress.coerceIn(0f, 1f) * 360f
            // Progress is clamped to 0..1 before scaling, so 0.25 gives a 90° wedge and 1.5 fills
            // the circle. The start angle of -90 is the top of the circle. With no size given, the
            // wedge's bounds are the whole canvas.
            drawArc(
                color = color,
                startAngle = -90f,
                sweepAngle = sweep,
                useCenter = true
            )
        }

        // This test uses the unclamped progress, so any value of 1 or more shows the check.
        if (showCompletionCheck && progress >= 1f) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(2.dp),
                tint = completionCheckColor
            )
        }
    }
}
