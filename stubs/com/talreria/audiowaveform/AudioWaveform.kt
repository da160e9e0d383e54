// Stand-in for the audio-waveform Compose component (AudioWaveform), whose library no registry
// serves; its helpers are already in src/main/java/com/talreria/audiowaveform/Utils.kt.
// Written from CreationSegmentEditView: it fills the width it is given, draws one rounded bar per
// slot from the amplitudes (fitted to the bar count and scaled to the height) with waveformBrush,
// repaints the part up to progress (0..1) with progressBrush, and reports taps and horizontal
// drags as a progress fraction of its width through onProgressChange.
package com.talreria.audiowaveform

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

private val BarWidth = 4.dp
private val BarSpacing = 2.dp
private val MinBarHeight = 2.dp

@Composable
fun AudioWaveform(
    modifier: Modifier = Modifier,
    amplitudes: List<Int>,
    waveformBrush: Brush,
    progressBrush: Brush,
    progress: Float,
    onProgressChange: (Float) -> Unit,
) {
    val onChange by rememberUpdatedState(onProgressChange)

    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                detectTapGestures { offset ->
                    onChange((offset.x / size.width).coerceIn(0f, 1f))
                }
            }
            .pointerInput(Unit) {
                detectHorizontalDragGestures { change, _ ->
                    change.consume()
                    onChange((change.position.x / size.width).coerceIn(0f, 1f))
                }
            }
    ) {
        val barWidth = BarWidth.toPx()
        val step = barWidth + BarSpacing.toPx()
        val barCount = ((size.width + BarSpacing.toPx()) / step).toInt()
        if (barCount <= 0 || amplitudes.isEmpty()) {
            return@Canvas
        }

        val heights = barHeights(amplitudes, barCount, MinBarHeight.toPx(), size.height)
        drawBars(heights, barWidth, step, waveformBrush)
        clipRect(right = size.width * progress.coerceIn(0f, 1f)) {
            drawBars(heights, barWidth, step, progressBrush)
        }
    }
}

private fun DrawScope.drawBars(heights: List<Float>, barWidth: Float, step: Float, brush: Brush) {
    heights.forEachIndexed { index, height ->
        drawRoundRect(
            brush = brush,
            topLeft = Offset(index * step, (size.height - height) / 2),
            size = Size(barWidth, height),
            cornerRadius = CornerRadius(barWidth / 2),
        )
    }
}

// The amplitudes stretched or merged to barCount values (averaging), then scaled to bar heights.
private fun barHeights(amplitudes: List<Int>, barCount: Int, minHeight: Float, maxHeight: Float): List<Float> {
    val values = amplitudes.map { it.toFloat() }
    val fitted = if (values.size < barCount) {
        values.fillToSize(barCount) { it.average().toFloat() }
    } else {
        values.chunkToSize(barCount) { it.average().toFloat() }
    }

    // A flat signal has no range to scale: silence stays at the floor, anything else fills the height.
    if (fitted.max() == fitted.min()) {
        return fitted.map { if (it == 0f) minHeight else maxHeight }
    }
    return fitted.normalize(minHeight, maxHeight)
}
