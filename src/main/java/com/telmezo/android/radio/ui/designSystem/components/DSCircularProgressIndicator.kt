/*
 * Draws a ring-shaped progress indicator on a Canvas: a full track circle goes down first, then an
 * arc in the foreground color on top of it. A null progress gives an indeterminate spinner, where
 * a half-circle arc swings back and forth on an infinite transition. A given progress gives an arc
 * that grows clockwise from twelve o'clock. Both strokes use the DimensionTokens.small width,
 * converted to pixels at draw time.
 */
package com.telmezo.android.radio.ui.designSystem.components

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens

@Composable
fun DSCircularProgressIndicator(
    modifier: Modifier = Modifier,
    progress: Float? = null,
    size: Dp = DimensionTokens.large,
    color: Color = ExtendedTheme.colors.progressIndicatorPrimaryColor,
    trackColor: Color = ExtendedTheme.colors.progressIndicatorPrimaryTrackColor,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // The angle runs from 0 to 540 over 1300 ms with ease-in-out, then reverses, so the arc turns
    // one and a half times one way and then back. The transition runs even when a progress value
    // is supplied.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f * 1.5f,
        animationSpec = infiniteRepeatable(
            animation = tween(1300, easing = EaseInOut), repeatMode = RepeatMode.Reverse
        ), label = ""
    )

    Canvas(modifier = modifier.size(size)) {
        drawCircle(
            color = trackColor, style = Stroke(width = DimensionTokens.small.toPx())
        )
        // Canvas angles start at three o'clock, so the -90 offset moves the start to the top. At
        // angle 0 the 180-degree arc spans from the top around the right side to the bottom.
        if (progress == null) {
            drawArc(
                startAngle = angle - 90f,
                sweepAngle = 180f,
                color = color,
                style = Stroke(width = DimensionTokens.small.toPx(), cap = StrokeCap.Round),
                useCenter = false,
            )
        } else {
            // The sweep is progress times 360, so 0.25 sweeps 90 degrees, from the top to three
            // o'clock. Nothing here clamps progress, so keeping it in 0..1 is the caller's job.
            drawArc(
                color = color,
                startAngle = -90f,
                sweepAngle = progress * 360f,
                useCenter = false,
                style = Stroke(width = DimensionTokens.small.toPx(), cap = StrokeCap.Round),
            )
        }
    }
}
