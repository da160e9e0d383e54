/*
 * Draws the trim editor's waveform on one canvas of fixed height.
 */
package com.telmezo.android.radio.create.segments.edit

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/**
 * The segment waveform as vertical bars, one per value, scaled to the highest value; the bars
 * within the selected range (start and end as fractions of the width) are drawn with selectedBrush.
 */
@Composable
internal fun WaveformView(
    modifier: Modifier = Modifier,
    waveformData: List<Int>,
    startPercentage: Float,
    endPercentage: Float,
    brush: Brush,
    selectedBrush: Brush,
) {
    Canvas(modifier = modifier.fillMaxWidth().height(100.dp)) {
        // An empty list draws nothing; this also keeps max() below from throwing and the step from
        // dividing by zero.
        if (waveformData.isEmpty()) return@Canvas
        // Clamping to 1 keeps an all-zero list from dividing by zero; those bars then show at the
        // 2px minimum height, centred vertically.
        val max = waveformData.max().coerceAtLeast(1).toFloat()
        // Each value gets an equal slot, and its bar fills the middle 60% of that slot. For
        // example, width 300 and 10 values give a step of 30, so bar 3 starts at x 96 and is 18
        // wide.
        val step = size.width / waveformData.size
        waveformData.forEachIndexed { i, value ->
            val height = (value / max * size.height).coerceAtLeast(2f)
            // A bar counts as selected when the centre of its slot, as a fraction of the width,
            // falls inside start..end, ends included; with 4 values the centres are 0.125, 0.375,
            // 0.625 and 0.875.
            val center = (i + 0.5f) / waveformData.size
            drawRect(
                brush = if (center in startPercentage..endPercentage) selectedBrush else brush,
                topLeft = Offset(i * step + step * 0.2f, (size.height - height) / 2),
                size = Size(step * 0.6f, height),
            )
        }
    }
}
